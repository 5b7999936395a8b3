/*
 * Collects call-record search criteria (a query target, a user name, a keyword, and a start and
 * end date) and hands them back to the calling activity as a result. A caller launches it through
 * start with five strings. readIntentParams maps those strings into the fields, and fillViews
 * shows them in the inflated form. Dialogs, date pickers and editor listeners then update the
 * fields. The search button packs all five fields into a result intent with code 1000, while both
 * back paths set result 1, and parseResult turns either outcome back into a five-string array or
 * null for the caller.
 */
package com.pelralia.fuhuishun.module.customer_center.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.module.base.FHSCommonActivity;
import com.pelralia.fuhuishun.widget.CallRecordDialog;

import java.util.Calendar;

public class CallRecordSearch2Activity extends FHSCommonActivity implements View.OnClickListener{

    private TextView nameView;
    private TextView nameInput;
    private TextView keywordInput;
    private TextView startTimeView;
    private TextView endTimeView;

    /**
     * Fields start as empty strings rather than null, so the trim and isEmpty checks in fillViews
     * and formatDate can run on them before any input arrives.
     */
    private String queryName = "";//查询对象：智慧助理或招商部
    private String name = "";//用户姓名
    private String keyword = "";
    private String startTime = "";//起始时间
    private String endTime = "";//最终时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The form is inflated into the first child of the window's content frame and attached
        // there, so it is added beneath the layout already present instead of replacing it.
        ViewGroup contentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        contentView = (ViewGroup) contentView.getChildAt(0);
        LayoutInflater.from(this).inflate(R.layout.activity_call_record_search2, contentView,true);

        nameView = (TextView) findViewById(R.id.tv_callrecordsearch_name);
        nameView.setOnClickListener(this);
        // nameInput and keywordInput are declared as TextView but hold EditText instances; only
        // TextView methods are used on them.
        nameInput = (EditText) findViewById(R.id.et_callrecordsearch_name2);
        keywordInput = (EditText) findViewById(R.id.et_callrecordsearch_keyword);
        startTimeView = (TextView) findViewById(R.id.tv_callrecordsearch_starttime);
        startTimeView.setOnClickListener(this);
        endTimeView = (TextView) findViewById(R.id.tv_callrecordsearch_endtime);
        endTimeView.setOnClickListener(this);
        findViewById(R.id.btn_callrecordsearch_search).setOnClickListener(this);

        // The next action stores the trimmed name immediately, but the search button reads the
        // field again, so text typed without pressing next is not lost.
        nameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT
                        || (event !=null && event.getAction() == KeyEvent.KEYCODE_ENTER)) {
                    name = nameInput.getText().toString().trim();
                    handled = true;
                }
                return handled;
            }
        });

        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event !=null && event.getAction() == KeyEvent.KEYCODE_ENTER)) {
                    keyword = keywordInput.getText().toString().trim();
                }
                // Only the done action hides the keyboard and reports the event as handled; the
                // enter-key branch stores the keyword but returns false, so the system still
                // processes that event.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        if (imm.isActive()) {
                            imm.hideSoftInputFromInputMethod(v.getWindowToken(), 0);
                        }
                    }

                    handled = true;
                }
                return handled;
            }
        });

        // Order matters: the fields must be loaded from the intent before fillViews copies them
        // into the views.
        readIntentParams();

        fillViews();
    }

    private void fillViews() {
        // Only non-blank values overwrite the views, so empty fields leave the layout's own text
        // in place.
        if (!TextUtils.isEmpty(queryName.trim())){
            nameView.setText(queryName);
        }
        if (!TextUtils.isEmpty(name.trim())) {
            nameInput.setText(name);
        }
        if (!TextUtils.isEmpty(keyword.trim())) {
            keywordInput.setText(keyword);
        }
        String start = formatDate(startTime);
        if (start != null){
            startTimeView.setText(start);
        }
        String end = formatDate(endTime);
        if (end != null){
            endTimeView.setText(end);
        }
    }

    /**
     * Turns a stored year-month-day string into the displayed label: parts a, b, c become a年b月c日,
     * so 3 and 5 as month and day give 3月5日. Blank input, or a string that does not split into
     * exactly three parts, yields null, which fillViews treats as nothing to show. The argument
     * must not be null because trim is called on it first.
     */
    private String formatDate(String time) {
        String result = null;
        if (!TextUtils.isEmpty(time.trim())) {
            String[] split = time.split("-");
            if (split != null && split.length == 3) {
                result = split[0] + "年" + split[1] + "月" + split[2] + "日";
            }
        }
        return result;
    }

    @Override
    protected void setTitleRightSrcAndFunc(ImageView tv_title_right) {

    }

    @Override
    protected String setTitleText() {
        return "沟通记录-搜索";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_callrecordsearch_search:
                //筛选
                name = nameInput.getText().toString().trim();
                keyword = keywordInput.getText().toString().trim();

                Intent data = new Intent();
                data.putExtra("queryname",queryName);
                data.putExtra("name",name);
                data.putExtra("keyword",keyword);
                data.putExtra("starttime",startTime);
                data.putExtra("endtime",endTime);
                // Result code 1000 combined with request code 1001 from start is what parseResult
                // treats as a completed search.
                setResult(1000,data);
                finish();

                break;
            case R.id.tv_callrecordsearch_starttime:
                // The picker opens on today's date each time, not on a previously chosen start
                // time.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, hence month+1: picking the third month
                        // delivers month 2, stored as year-3-day with no zero padding, the same
                        // shape formatDate splits on the dashes.
                        startTimeView.setText(year+"年"+(month+1)+"月"+dayOfMonth+"日");
                        startTime = year+"-"+(month+1)+"-"+dayOfMonth;
                    }
                },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();

                break;
            case R.id.tv_callrecordsearch_endtime:
                // Mirrors the start-date picker, writing endTime and its label instead.
                Calendar calendar2 = Calendar.getInstance();
                DatePickerDialog datePickerDialog2 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        endTimeView.setText(year+"年"+(month+1)+"月"+dayOfMonth+"日");;
                        endTime = year+"-"+(month+1)+"-"+dayOfMonth;
                    }
                },calendar2.get(Calendar.YEAR),calendar2.get(Calendar.MONTH),calendar2.get(Calendar.DAY_OF_MONTH));
                datePickerDialog2.show();

                break;
            case R.id.tv_callrecordsearch_name:

                CallRecordDialog dialog = new CallRecordDialog(this,getString(R.string.hint_input_search_queryname));

                dialog.setOnDialogClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog passes back the clicked view, whose text becomes queryName;
                        // parseResult maps it to a code only when it equals one of the two labels
                        // used in readIntentParams, otherwise the code is empty.
                        queryName = ((TextView) v).getText().toString().trim();
                        nameView.setText(queryName);
                    }
                });
                dialog.show();

                break;
        }
    }

    /**
     * Callers pass five strings in this order: target code ("0" or "1"), name, keyword, start time
     * and end time. Any other count makes readIntentParams ignore them all. Request code 1001 is
     * the one parseResult checks for.
     */
    public static void start(AppCompatActivity context, String ... params) {
        Intent starter = new Intent(context, CallRecordSearch2Activity.class);
        starter.putExtra("params",params);
        context.startActivityForResult(starter, 1001);
    }

    private void readIntentParams() {
        String[] params = getIntent().getStringArrayExtra("params");
        if (params != null && params.length == 5) {
            // Code "0" and code "1" select the two target labels, and any other non-empty code
            // clears the target; an empty code leaves the default empty string.
            if (!TextUtils.isEmpty(params[0])) {
                if (params[0].equals("0")) {
                    queryName = "智慧助理";
                } else if (params[0].equals("1")){
                    queryName = "招商部";
                } else {
                    queryName = "";
                }
            }
            // Empty entries keep the empty-string defaults, so fillViews leaves the layout text
            // for those views.
            if (!TextUtils.isEmpty(params[1])) {
                name = params[1];
            }
            if (!TextUtils.isEmpty(params[2])) {
                keyword = params[2];
            }
            if (!TextUtils.isEmpty(params[3])) {
                startTime = params[3];
            }
            if (!TextUtils.isEmpty(params[4])) {
                endTime = params[4];
            }

        }
    }

    /**
     * Returns a five-entry array in the same order as start's parameters, converting the target
     * label back to "0", "1" or "". With request 1001 and result 1000 the array is filled from the
     * extras. With request 1001 and result 1 it returns null. Any other combination returns an
     * array of five nulls.
     */
    public static String[] parseResult(int requestCode, int resultCode,Intent data) {
        String[] result = new String[5];
        if (requestCode == 1001 && resultCode == 1000) {
            if (data.getStringExtra("queryname").equals("智慧助理")) {
                result[0] = "0";
            } else if (data.getStringExtra("queryname").equals("招商部")){
                result[0] = "1";
            } else {
                result[0] = "";
            }
            result[1] = data.getStringExtra("name");
            result[2] = data.getStringExtra("keyword");
            result[3] = data.getStringExtra("starttime");
            result[4] = data.getStringExtra("endtime");
        }

        // Trace: request 1001 with result 1000 makes this test true and returns the filled array,
        // while request 1001 with result 1 skips filling and fails the test, so the caller
        // receives null.
        if (requestCode != 1001 || resultCode != 1) {
            return result;
        }

        return null;
    }

    @Override
    protected void setBack() {
        // Result 1 marks a cancelled search, for which parseResult returns null.
        setResult(1);
        super.setBack();
    }

    @Override
    public void onBackPressed() {
        // The system back key sets the same result 1 as the title-bar back action, so both exits
        // report cancellation identically.
        setResult(1);
        super.onBackPressed();
    }
}
