/*
 * Maps numeric review states to icons on up to three ImageViews: proof, contract and an optional
 * ID-card view. updateStatus swaps the proof and contract icons, and the ID-card icon when
 * enabled, for state-specific drawables. A code it does not recognise leaves the drawable variable
 * unchanged for that view. resetIcons puts all three views back to their grey defaults.
 */
package com.pelralia.fuhuishun.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;

/**
 * 状态图标助手
 */
public class StatusIconsHelper {

    private ImageView proofView;
    private ImageView contractView;
    private ImageView sfzView;
    /**
     * The three state fields start at -1, which matches none of the switch cases, until
     * updateStatus stores real values.
     */
    private int proofState;
    private int proofSubState;
    private int contractState;
    /**
     * Only the four-argument constructor sets this, so the three-argument form never updates the
     * ID-card icon.
     */
    private boolean showIdCard=false;

    public StatusIconsHelper(ImageView sfzImg, ImageView proofView, ImageView contractView, boolean showIdCard) {
        this.proofView = proofView;
        this.contractView = contractView;
        this.sfzView=sfzImg;
        proofState = -1;
        proofSubState = -1;
        contractState = -1;
        this.showIdCard=showIdCard;
    }

    public StatusIconsHelper(ImageView sfzImg, ImageView proofView, ImageView contractView) {
        this.proofView = proofView;
        this.contractView = contractView;
        this.sfzView = sfzImg;

        // This form hides the ID-card view completely, and showIdCard stays false.
        sfzView.setVisibility(View.GONE);
        proofState = -1;
        proofSubState = -1;
        contractState = -1;
    }

    /**
     * Arguments are proof state, proof sub-state, contract state and ID-card state. The sub-state
     * is only read when the proof state is 1 or 4.
     */
    public void updateStatus(int ps, int pss, int cs,int sfzState) {
        Drawable d = null;
        // All drawables are resolved through the proof view's context, so proofView must be
        // non-null even when only the contract icon changes.
        Context context = proofView.getContext();

        proofState = ps;
        proofSubState = pss;

        switch (proofState) {
            case 1:
            // For states 1 and 4 the sub-state picks the icon: 0 reviewing, 1 pass, 2 not passed,
            // 3 not committed. For example ps=4 with pss=2 shows ico_proof_pass_not.
            case 4:
                proofSubState = pss;
                if (proofSubState == 0) {
                    d = ContextCompat.getDrawable(context, R.drawable.ico_proof_reviewing);
                } else if (proofSubState == 1) {
                    d = ContextCompat.getDrawable(context, R.drawable.ico_proof_pass);
                } else if (proofSubState == 2) {
                    d = ContextCompat.getDrawable(context, R.drawable.ico_proof_pass_not);
                } else if (proofSubState == 3) {
                    d = ContextCompat.getDrawable(context, R.drawable.ico_proof_commit_not);
                }
                break;
            // States 2 and 5 both show the pass icon whatever the sub-state.
            case 2:
                d = ContextCompat.getDrawable(context, R.drawable.ico_proof_pass);
                break;
            case 5:
                d = ContextCompat.getDrawable(context, R.drawable.ico_proof_pass);
                break;
            case 3:
                d = ContextCompat.getDrawable(context, R.drawable.ico_proof_commit_not);
                break;
            default:
                break;
        }
        // The null check keeps the current image when no case matched, for example ps=0 on the
        // first call.
        if (d != null) {
            proofView.setImageDrawable(d);
        }

        contractState = cs;
        switch (contractState) {
            case 0:
                d = ContextCompat.getDrawable(context, R.drawable.ico_contract_commit_not);
                break;
            case 1:
                d = ContextCompat.getDrawable(context, R.drawable.ico_contract_reviewing);
                break;
            case 2:
                d = ContextCompat.getDrawable(context, R.drawable.ico_contract_pass);
                break;
            case 3:
                d = ContextCompat.getDrawable(context, R.drawable.ico_contract_pass_not);
                break;
            default:
                break;
        }
        if (d != null) {
            contractView.setImageDrawable(d);
        }

        // The ID-card icon follows codes 0 to 3 in the same way as the contract icon, but only
        // when the helper was built with showIdCard true.
        if(showIdCard){
            switch (sfzState) {
                case 0:
                    d = ContextCompat.getDrawable(context, R.drawable.sfz_wtj);
                    break;
                case 1:
                    d = ContextCompat.getDrawable(context, R.drawable.sfz_dsh);
                    break;
                case 2:
                    d = ContextCompat.getDrawable(context, R.drawable.sfz_ytg);
                    break;
                case 3:
                    d = ContextCompat.getDrawable(context, R.drawable.sfz_wtg);
                    break;
                default:
                    break;
            }
            if (d != null) {
                sfzView.setImageDrawable(d);
            }
        }

    }

    /**
     * Sets the grey icons on all three views, including the ID-card view even when it is hidden.
     * The state fields are not cleared.
     */
    public void resetIcons() {
        Context context = proofView.getContext();
        //恢复灰色状态
        Drawable d = ContextCompat.getDrawable(context, R.drawable.pz_m);
        proofView.setImageDrawable(d);
        d = ContextCompat.getDrawable(context, R.drawable.ht_m);
        contractView.setImageDrawable(d);
        d = ContextCompat.getDrawable(context, R.drawable.sfz_m);
        sfzView.setImageDrawable(d);
    }

}
