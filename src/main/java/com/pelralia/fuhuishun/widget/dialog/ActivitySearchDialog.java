/*
 * A dialog that lists activities fetched from a server and narrows them as the user types,
 * matching on the name or on its pinyin. onCreate sizes the window and builds the views, the two
 * lists and the adapter, so a load method must be called only after the dialog has been created.
 * The load methods fill the master list, and the Filter produces a narrowed copy that becomes
 * shownAnnouncements. Clicks read from that copy, so a position always refers to the rows on
 * screen.
 */
package com.pelralia.fuhuishun.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Announcement;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.utils.PinyinUtils;
import com.pelralia.fuhuishun.view.contract_manager.adapter.ActionContractAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索活动对话框
 *
 */
public class ActivitySearchDialog extends Dialog implements View.OnClickListener, Filterable {

    private Context context;
    private EditText searchInput;
    private ListView listView;
    private ImageView closeButton;
    private TextView emptyView;
    private ActionContractAdapter adapter;
    /**
     * Master list from the last load. Its instance is created once in bindListeners and refilled
     * in place.
     */
    private List<Announcement> announcements;
    /**
     * The rows the adapter currently shows. This is either the master list itself or the latest
     * filter result.
     */
    private List<Announcement> shownAnnouncements;
    private ActionItemClickListener listener;

    public void setListener(ActionItemClickListener listener) {
        this.listener = listener;
    }

    public ActivitySearchDialog(Context context) {
        super(context, R.style.student_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_popup);

        setCanceledOnTouchOutside(false);
        initViews();
        bindListeners();
    }

    private void initViews() {
        WindowManager m = getWindow().getWindowManager();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        Display d = m.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        // Window size is 80% of the screen in each dimension, read from the default display.
        p.height = (int) (dm.heightPixels * 0.8);
        p.width = (int) (dm.widthPixels * 0.8);
        getWindow().setAttributes(p);     //设置生效
        getWindow().setGravity(Gravity.CENTER);
        searchInput = (EditText) findViewById(R.id.et_student_search);
        listView = (ListView) findViewById(R.id.lv_student);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        emptyView = (TextView) findViewById(R.id.tv_none);
        TextView titleView = (TextView) findViewById(R.id.tab_title);
        titleView.setText("选择活动");
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        announcements = new ArrayList<Announcement>();
        // Both fields start as the same object, so before any search the clicks index the master
        // list.
        shownAnnouncements = announcements;
        adapter = new ActionContractAdapter(context);
        listView.setAdapter(adapter);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty constraint matches every entry that has a non-empty name, since
                // contains("") is true, so clearing the text brings back the full list.
                ActivitySearchDialog.this.getFilter().filter(s);
                if (s.length() == 0) {
                    ActivitySearchDialog.this.getFilter().filter("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The position indexes the list the adapter currently shows.
                    listener.onActionItemClick(position, shownAnnouncements.get(position).getId(), shownAnnouncements.get(position).getName());
                }
            }
        });
    }

    @Override
    public Filter getFilter() {
        // Filtering runs on a worker thread and publishing on the UI thread, as Filter does. A new
        // Filter is built on each call.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Announcement> result = new ArrayList<Announcement>();
                for (Announcement student : announcements) {
                    if (student != null && !TextUtils.isEmpty(student.getName())) {
                        // The lowercased query is compared against the pinyin form, and the raw
                        // query against the name itself. A query in Chinese characters therefore
                        // matches through the second test.
                        if (PinyinUtils.toPinyin(student.getName()).contains(constraint.toString().toLowerCase()) || student.getName().contains(constraint))
                            result.add(student);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.count = result.size();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replacing shownAnnouncements before updating the adapter keeps click positions
                // in line with the new rows.
                shownAnnouncements = (List<Announcement>) results.values;
                adapter.updateStudentList(shownAnnouncements);
                // The empty-view toggle depends on the adapter's count after the update.
                if (adapter.getCount() == 0)
                    emptyView.setVisibility(View.VISIBLE);
                else
                    emptyView.setVisibility(View.GONE);
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close: {
                dismiss();
                break;
            }
        }
    }

    public interface ActionItemClickListener {
        void onActionItemClick(int position, String id, String name);
    }

    public void loadActivities() {
        // The query takes state parameters built from the constant 24. The reply replaces the
        // master list.
        RequestHelper.post("http://sandbox.example/api/activity/query", ApiParams.getInstance().buildStateParams(24), new VolleyCallback<List<Announcement>>(context) {
            @Override
            public void onVolleySuccess(List<Announcement> data) {
                handleActivities(data);
            }

            private void handleActivities(List<Announcement> data) {
                // Calls the base callback's success handling first. super here refers to
                // VolleyCallback because this helper belongs to the anonymous subclass.
                super.onVolleySuccess(data);
                announcements.clear();
                // After a reload the adapter shows the whole list again, and any text still in the
                // search box is not reapplied.
                shownAnnouncements = announcements;
                if (data != null && data.size() > 0) {
                    announcements.addAll(data);
                    // Iterates the response rather than announcements, so removing from
                    // announcements does not disturb the loop. Entries with state 5 are dropped.
                    for (Announcement announcement : data) {
                        if (announcement.getState() == 5) {
                            announcements.remove(announcement);
                        }
                    }
                }
                // The empty view shows when the reply is null, empty, or held only state-5
                // entries.
                if (data == null || announcements.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                adapter.updateStudentList(announcements);
            }
        });
    }

    /**
     * Same as loadActivities, except the request also carries the given state, built with the same
     * constant 24.
     */
    public void loadActivitiesByType(int state) {
        RequestHelper.post("http://sandbox.example/api/activity/query", ApiParams.getInstance().buildStateTypeParams(24,state), new VolleyCallback<List<Announcement>>(context) {
            @Override
            public void onVolleySuccess(List<Announcement> data) {
                handleActivities(data);
            }

            private void handleActivities(List<Announcement> data) {
                super.onVolleySuccess(data);
                announcements.clear();
                shownAnnouncements = announcements;
                if (data != null && data.size() > 0) {
                    announcements.addAll(data);
                    for (Announcement announcement : data) {
                        if (announcement.getState() == 5) {
                            announcements.remove(announcement);
                        }
                    }
                }
                if (data == null || announcements.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                adapter.updateStudentList(announcements);
            }
        });
    }
}
