/*
 * Runs a three-level pick chain in which each level's options come from AreaService, keyed by the
 * current step and the earlier picks, and are shown in a plain list dialog. Tapping an item
 * records it, advances the step and calls showOptions again, so the chain re-enters itself until
 * the third tap. A finished pick, a cancel or a load error all clear step and the three choice
 * fields, so the next showOptions call starts again at level one.
 */
package com.pelralia.fuhuishun.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.AreaService;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.List;

/**
 * 依次选择三级选项，通过回调返回所选的字符串
 */
public class CascadePicker {

    /**
     * Receives the picks in order. After a cancel, levels that were never reached are null, so
     * callers should always expect three entries that may be null.
     */
    public interface PickListener {
        public void onPick(String... choices);
    }

    private Context context;
    private LifecycleProvider<ActivityEvent> lifecycleProvider;
    private PickListener pickListener;
    /**
     * Current level, from 0 to 2. It also tells loadAreas which list to fetch and which earlier
     * choices apply.
     */
    private int step = 0;
    private String firstChoice;
    private String secondChoice;
    private String thirdChoice;
    private AreaService optionsLoader = new AreaService();

    /**
     * The activity is kept twice: as the Context for the dialogs and as the lifecycle provider
     * handed to every load.
     */
    public CascadePicker(RxAppCompatActivity activity, PickListener pickListener) {
        this.context = activity;
        this.lifecycleProvider = activity;
        this.pickListener = pickListener;
    }

    public void showOptions() {
        // Levels 0 and 1 pass null for the choices that are not yet made. For example, at step 1
        // the call is loadAreas(provider, 1, firstChoice, null).
        optionsLoader.loadAreas(lifecycleProvider, step, firstChoice, secondChoice).subscribe(new rx.Subscriber<List<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure no dialog opens and the listener is not called, and the state goes
                // back to level one.
                step = 0;
                firstChoice = null;
                secondChoice = null;
                thirdChoice = null;
            }

            @Override
            public void onNext(final List<String> options) {
                // AlertDialog.setItems needs an array, so the list is copied element by element.
                // The list itself is kept for the click lookup.
                String[] results = new String[options.size()];
                for (int i = 0; i < options.size(); i++) {
                    results[i] = options.get(i);
                }
                new AlertDialog.Builder(context)
                        .setItems(results, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The third tap completes the chain, so all three values are
                                // reported before the reset.
                                if (step == 2) {
                                    thirdChoice = options.get(i);
                                    if (pickListener != null) {
                                        pickListener.onPick(firstChoice, secondChoice, thirdChoice);
                                    }
                                    step = 0;
                                    firstChoice = null;
                                    secondChoice = null;
                                    thirdChoice = null;
                                } else {
                                    if (step == 0) {
                                        firstChoice = options.get(i);
                                    }
                                    if (step == 1) {
                                        secondChoice = options.get(i);
                                    }
                                    step++;
                                    // Recursion drives the next level: the dialog that was tapped
                                    // closes, and a new load then builds the next dialog.
                                    showOptions();
                                }
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // A cancel still reports whatever was picked so far. Backing out
                                // of the second level, for example, gives onPick(first, null,
                                // null).
                                if (pickListener != null) {
                                    pickListener.onPick(firstChoice, secondChoice, thirdChoice);
                                }
                                step = 0;
                                firstChoice = null;
                                secondChoice = null;
                                thirdChoice = null;
                            }
                        })
                        .show();
            }

        });
    }
}
