/*
 * Shows one lecturer's profile and a list of course names in a vertical layout inflated from
 * view_lecturer_info. The constructor inflates the layout and binds a LecturerInfoAdapter to the
 * courses list once. updateLecturer fills the profile views from a Lecturer. setCourses replaces
 * the contents of that same list and notifies the adapter, so the adapter always points at the one
 * list object.
 */
package com.pelralia.fuhuishun.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Lecturer;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.pelralia.fuhuishun.view.teacher_center.adapter.LecturerInfoAdapter;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class LectureInfoView extends LinearLayout {

    private CustomListView listView;
    private LecturerInfoAdapter adapter;
    /**
     * This is the list instance the adapter was built with. setCourses changes its contents rather
     * than replacing it, because the adapter would otherwise keep showing the old list.
     */
    private List<String> courses;

    public LectureInfoView(Context context) {
        this(context, null);
    }

    public LectureInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // With attachToRoot true, the inflated children are added directly to this layout, so the
        // findViewById calls here and in updateLecturer search them.
        LayoutInflater.from(context).inflate(R.layout.view_lecturer_info, this, true);
        listView = (CustomListView) findViewById(R.id.courses);
        courses = new ArrayList<>();
        adapter = new LecturerInfoAdapter(context, courses);
        listView.setAdapter(adapter);
    }

    public void updateLecturer(Lecturer lecturer) {
        // A null lecturer leaves every view exactly as it was.
        if (lecturer == null) {
            return;
        }
        ImageView portrait = (ImageView) findViewById(R.id.portrait);
        // When the sex text equals the literal, flag picks man_default; any other value, null
        // included, picks female_default. The chosen drawable serves as both the placeholder and
        // the error image.
        boolean flag = "男".equals(lecturer.getSex());
        // The portrait URL is a fixed upload base followed by the portrait file name, and Glide
        // crops the loaded image to a circle.
        Glide.with(getContext())
                .load("http://app.example/UploadedFile/" + lecturer.getPortraitName())
                .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new CropCircleTransformation(getContext())})
                .error(flag ? R.drawable.man_default : R.drawable.female_default)
                .placeholder(flag ? R.drawable.man_default : R.drawable.female_default)
                .into(portrait);
        TextView number = (TextView) findViewById(R.id.number);
        String lecturerNum =lecturer.getNumber();
        // A null or empty number hides the view instead of showing the prefix on its own.
        if (TextUtils.isEmpty(lecturerNum)){
            number.setVisibility(View.GONE);
        }else {
            number.setText("编号：" + lecturerNum);
        }
        ((TextView) findViewById(R.id.name)).setText(lecturer.getName());
        ((TextView) findViewById(R.id.sex)).setText(lecturer.getSex());
        ((TextView) findViewById(R.id.phone)).setText(lecturer.getPhone());
        List<String> lecturerTypeList = lecturer.getLecturerTypes();
        StringBuilder lecturerType = new StringBuilder();
        // Types are joined with a full-width comma, so [A, B, C] becomes A，B，C. A null or empty
        // list leaves the type view's text unchanged.
        if (lecturerTypeList != null && lecturerTypeList.size() != 0) {
            for (int i = 0; i < lecturerTypeList.size(); i++) {
                if (i != 0) {
                    lecturerType.append("，");
                }
                lecturerType.append(lecturerTypeList.get(i));
            }
            ((TextView) findViewById(R.id.type)).setText(lecturerType);
        }
        ((TextView) findViewById(R.id.companyAddress)).setText(lecturer.getAddress());
        ((TextView) findViewById(R.id.regTime)).setText(lecturer.getJoinTime());
        ((TextView) findViewById(R.id.vacation)).setText("无");
        ((TextView) findViewById(R.id.experience)).setText(lecturer.getLongevity());
        ((TextView) findViewById(R.id.skills)).setText(lecturer.getSpeciality());
    }

    public void setCourses(List<String> courseList) {
        // courseList must not be null, since addAll would throw on it. Clearing first makes each
        // call a full replacement rather than an append.
        courses.clear();
        courses.addAll(courseList);
        adapter.notifyDataSetChanged();
    }
}
