/*
 * Shows a centred dialog, 80% of the screen in each direction, that lists the students of one
 * contract, with a search box that narrows the list. loadStudents() posts a request with the
 * contract id and refills the students list. Typing runs the Filterable filter, which matches on
 * the name or its pinyin and hands the matches to the adapter. shownStudents tracks the list last
 * given to the adapter, so an item click maps a row position to its student and reports it to the
 * optional listener.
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
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.utils.PinyinUtils;
import com.pelralia.fuhuishun.view.contract_manager.adapter.ActionStudentAdapter;

import java.util.ArrayList;
import java.util.List;

public class StudentPopDialog extends Dialog implements View.OnClickListener, Filterable {

    private EditText searchEdit;
    private TextView emptyView;
    private ListView studentList;
    private ImageView closeButton;

    /**
     * Full result list. It is created once and cleared and refilled in place, so anything holding
     * this same object sees each reload.
     */
    private List<Student> students ;
    private List<Student> shownStudents;
    private ActionStudentAdapter adapter;
    private Context context;

    /**
     * Sent as the request parameter when students are loaded.
     */
    private String contractId;

    private OnStudentPopListener listener;

    public void setListener(OnStudentPopListener listener){
        this.listener=listener;
    }

    public StudentPopDialog(Context context,String contractId) {
        super(context, R.style.student_dialog);
        this.context=context;
        this.contractId=contractId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_popup);
        // Tapping outside does not close the dialog; the close icon calls dismiss().
        setCanceledOnTouchOutside(false);
        // initViews must run first because the listeners use the views it looks up.
        initViews();
        initListeners();
    }

    private void initViews(){
        WindowManager manager= getWindow().getWindowManager();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Display display =manager.getDefaultDisplay();
        DisplayMetrics dm=new DisplayMetrics();
        display.getMetrics(dm);
        // Window size comes from the display metrics, e.g. a 1080×1920 screen gives an 864×1536
        // window.
        params.height= (int) (dm.heightPixels*0.8);
        params.width = (int)(dm.widthPixels*0.8);
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.CENTER);
        searchEdit = (EditText) findViewById(R.id.et_student_search);
        studentList = (ListView) findViewById(R.id.lv_student);
        closeButton= (ImageView) findViewById(R.id.iv_close);
        emptyView=(TextView)findViewById(R.id.tv_none);
        TextView title= (TextView) findViewById(R.id.tab_title);
        title.setText("选择学员");
    }

    private void initListeners(){
        closeButton.setOnClickListener(this);
        students = new ArrayList<>();
        // shownStudents starts as the same object as students, so clicks index correctly after a
        // load even before any search.
        shownStudents = students;
        adapter = new ActionStudentAdapter(context);
        studentList.setAdapter(adapter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getFilter().filter(s);
                // When an edit leaves the box empty, the empty prefix is filtered too. An empty
                // prefix matches every student with a name.
                if(count==0 && s.length()==0) {
                    getFilter().filter("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs right after the edit, while filtering finishes later on a worker
                // thread, so it only reflects whether the full list is empty; publishResults then
                // sets the final visibility from the adapter count.
                if(students.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
        studentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listener!=null){
                    // position indexes shownStudents, so after a search row 0 is the first match,
                    // not the first student; both listener methods are called, onItemClick first.
                    listener.onItemClick(position, shownStudents.get(position).getId(),shownStudents.get(position).getName());
                    listener.onStudentSelect(position,shownStudents.get(position));
                }
            }
        });
    }

    @Override
    public Filter getFilter() {

        // A new Filter is built on every call; performFiltering runs off the main thread and
        // publishResults back on it.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                List<Student> filterList=new ArrayList<>();
                for(Student student:students){
                    // Null entries and students without a name never appear in results, even for
                    // an empty prefix.
                    if(student==null){
                        continue;
                    }
                    if (TextUtils.isEmpty(student.getName())) {
                        continue;
                    }
                    // Pinyin is compared with the lowercased prefix and the name with the prefix
                    // as typed, e.g. typing "Wang" checks the pinyin for "wang" and the name for
                    // "Wang".
                    if (PinyinUtils.toPinyin(student.getName()).contains(prefix.toString().toLowerCase()) ||
                            student.getName().contains(prefix)) {
                        filterList.add(student);
                    }
                }
                FilterResults results = new FilterResults();
                results.count = filterList.size();
                results.values = filterList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence prefix,FilterResults results) {
                // shownStudents is replaced before the adapter update so that clicks use the same
                // list the new rows come from.
                shownStudents = (List<Student>) results.values;
                adapter.updateStudentList((List<Student>) results.values);
                if(adapter.getCount()==0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Must be called after the dialog has been created, since the callback uses students, adapter
     * and emptyView, which onCreate sets up.
     */
    public void loadStudents(){
        RequestHelper.post("http://sandbox.example/api/contract/getContractStudent",
                ApiParams.getInstance().buildActivityOnlyParams(contractId), new VolleyCallback<List<Student>>(context) {
            @Override
            public void onVolleySuccess(List<Student> result) {
                List<Student> temp=(List<Student>) result;
                handleStudents(temp);
            }

            public void handleStudents(List<Student> temp) {
                super.onVolleySuccess(temp);
                // The list is refilled in place and the adapter gets the full list, so any search
                // text still in the box no longer matches what is shown.
                students.clear();
                if (temp != null && temp.size() > 0) {
                    students.addAll(temp);
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                shownStudents = students;
                adapter.updateStudentList(students);
            }
        });
    }


    /**
     * Receives the chosen student; both methods fire on each click with the same position.
     */
    public interface OnStudentPopListener {
        void onItemClick(int position,String studentId,String studentName);
        void onStudentSelect(int position,Student student);

    }
}
