/*
 * A compound vertical layout that fills a fixed student-detail layout from a StudentInfo and hosts
 * a ListView whose adapter and item-click listener come from outside. showStudentInfo writes the
 * portrait, identity, company and home fields, and decides whether the rejection reason and
 * ID-card pictures appear. showStudentInfoWithPush runs it, then toggles the push-contact rows and
 * writes the remark. Every view is looked up by id on each call, so the methods can be called
 * again with new data to refresh the same layout.
 */
package com.pelralia.fuhuishun.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.StudentInfo;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.utils.CommonUtil;
import com.pelralia.fuhuishun.utils.Constants;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.pelralia.fuhuishun.view.student_info.StudentInfoAdapter1;
import com.pelralia.fuhuishun.view.student_manager.adapter.IdProofAdapter;
import com.pelralia.fuhuishun.view.student_manager.adapter.StudentDetailsAdapter;
import com.pelralia.fuhuishun.widget.dialog.ImagePreviewDialog;
import com.bumptech.glide.Glide;

/**
 * 展示学生信息
 */

public class StudentInfoView extends LinearLayout{

    /**
     * Set once in the two-argument constructor; the adapter and listener setters rely on it having
     * been found in the inflated layout.
     */
    private ListView listView;

    /**
     * This constructor delegates to the two-argument one, so the layout is inflated and the
     * ListView is looked up.
     */
    public StudentInfoView(Context context) {
        this(context, null);
    }

    public StudentInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this view as root and attach set to true adds the layout's views directly
        // under this LinearLayout, so later findViewById calls search them.
        LayoutInflater.from(context).inflate(R.layout.view_student_info, this, true);
        listView = (ListView) findViewById(R.id.activities);
    }

    /**
     * A null studentInfo leaves every view unchanged. isShowIdCard controls only the ID-card
     * picture label and strip, not the rejection reason.
     */
    public void showStudentInfo(final StudentInfo studentInfo, boolean isShowIdCard) {
        if (studentInfo != null) {
            final ImageView portrait = (ImageView) findViewById(R.id.portrait);
            // getSex must be non-null here because equals is called on it. Any value other than
            // the man string picks the female default image.
            boolean isMan = studentInfo.getSex().equals(getContext().getString(R.string.man));
            // The portrait is cropped to a circle and requested at 80 dp square, with the
            // gender-based default shown while loading and on failure.
            Glide.with(getContext())
                    .load("http://files.example/UploadedFile/" + studentInfo.getPortraitName())
                    .bitmapTransform(new CropCircleTransformation(getContext()))
                    .error(isMan ? R.drawable.man_default : R.drawable.female_default)
                    .placeholder(isMan ? R.drawable.man_default : R.drawable.female_default)
                    .override(CommonUtil.dpToPx(getContext(), 80), CommonUtil.dpToPx(getContext(), 80))
                    .into(portrait);

            TextView tvNumber = (TextView) findViewById(R.id.number);
            String number = studentInfo.getNumber();
            // A null or empty number hides the row instead of showing the label alone.
            if(TextUtils.isEmpty(number)){
                tvNumber.setVisibility(GONE);
            }else{
                tvNumber.setVisibility(VISIBLE);
                tvNumber.setText(getContext().getString(R.string.number) + number);
            }
            TextView tvName = (TextView) findViewById(R.id.name);
            tvName.setText(studentInfo.getName());
            TextView tvSex = (TextView) findViewById(R.id.sex);
            tvSex.setText(studentInfo.getSex());
            TextView tvPhone = (TextView) findViewById(R.id.phone);
            tvPhone.setText(studentInfo.getPhone());
            TextView tvIdCard = (TextView) findViewById(R.id.idCard);
            tvIdCard.setText(studentInfo.getIdCard());
            TextView tvCompanyName = (TextView) findViewById(R.id.companyName);
            tvCompanyName.setText(studentInfo.getCompanyName());
            TextView office = (TextView) findViewById(R.id.office);
            office.setText(studentInfo.getOffice());
            TextView companyAddress = (TextView) findViewById(R.id.companyAddress);
            String companyAddrProvince = studentInfo.getProvince();
            // Each company address part that is null or empty becomes an empty string. The parts
            // are joined with no separator, so a missing city simply drops out of the text.
            if(TextUtils.isEmpty(companyAddrProvince)){
                companyAddrProvince = "";
            }
            String companyAddrCity = studentInfo.getCity();
            if(TextUtils.isEmpty(companyAddrCity)){
                companyAddrCity = "";
            }
            String companyAddrCounty = studentInfo.getCounty();
            if(TextUtils.isEmpty(companyAddrCounty)){
                companyAddrCounty = "";
            }
            String companyAddrAddr = studentInfo.getAddress();
            if(TextUtils.isEmpty(companyAddrAddr)){
                companyAddrAddr = "";
            }
            companyAddress.setText(companyAddrProvince + companyAddrCity
                    + companyAddrCounty + companyAddrAddr);

            TextView developers = (TextView) findViewById(R.id.developers);
            StringBuilder sb2 = new StringBuilder();
            // Home address parts and hobby substitute only for null, so empty values pass through
            // unchanged; a newline separates the two labelled lines.
            sb2.append("家庭住址：")
                    .append(studentInfo.getHomeProvince()==null?"":studentInfo.getHomeProvince())
                    .append(studentInfo.getHomeCity()==null?"":studentInfo.getHomeCity())
                    .append(studentInfo.getHomeCounty()==null?"":studentInfo.getHomeCounty())
                    .append(studentInfo.getHomeAddr()==null?"":studentInfo.getHomeAddr())
                    .append("\n")
                    .append("爱好：")
                    .append(studentInfo.getHobby()==null?"":studentInfo.getHobby());
            developers.setText(sb2.toString());

            final TextView tvIdCardPics = (TextView) findViewById(R.id.tv_id_card_pic);
            RecyclerView rvIdCardPics = (RecyclerView) findViewById(R.id.rv_id_card);
            TextView tvRefuseReson = (TextView) findViewById(R.id.refuse_reason);
            // Result 3 is the code that idCardStatusText maps to its last status label, and only
            // then can the rejection reason appear.
            if(studentInfo.getIdcheckResult() == 3){
            	// The reason stays hidden when the resolved role index is 6 or equals
            	// roleIds.length + 2; otherwise it is shown with the stored reason appended.
            	if(TileBuilder.resolveRoleIndex() == 6 || TileBuilder.resolveRoleIndex() == Constants.roleIds.length + 2) {
            		tvRefuseReson.setVisibility(GONE);
            	} else{
            		tvRefuseReson.setVisibility(VISIBLE);
            		tvRefuseReson.setText("未通过原因是：" + studentInfo.getRefuseReason());
            	}
            }else{
            	tvRefuseReson.setVisibility(GONE);
            }
            if(isShowIdCard){
            	tvIdCardPics.setVisibility(VISIBLE);
                rvIdCardPics.setVisibility(VISIBLE);
            	SpannableString ss = idCardStatusText(studentInfo.getIdcheckResult());
                tvIdCardPics.setText(ss);

	            // A new adapter is built on every call, replacing the previous one on the strip.
	            IdProofAdapter idProofAdapter = new IdProofAdapter(getContext(), studentInfo.getIdCardPics());
	            idProofAdapter.setOnClickLastListener(new IdProofAdapter.OnClickLastOrNotListener() {
	                @Override
	                public void onLastClick(int position) {
	                    // The preview opens the picture at the clicked position, taken from the
	                    // same list that backs the adapter.
	                    ImagePreviewDialog dialog = new ImagePreviewDialog(getContext(),R.style.fullDialog,studentInfo.getIdCardPics().get(position));
	                    dialog.show();
	                }
	            });
	            // The strip is laid out horizontally, left to right.
	            rvIdCardPics.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
	            rvIdCardPics.setAdapter(idProofAdapter);
            }else{
            	tvIdCardPics.setVisibility(GONE);
                rvIdCardPics.setVisibility(GONE);
            }
        }
    }
    /**
     * studentInfo must not be null here, because the remark is read from it in every case.
     */
    public void showStudentInfoWithPush(final StudentInfo studentInfo, boolean isShowIdCard, boolean isStudent) {
    	showStudentInfo(studentInfo, isShowIdCard);
    	View view = findViewById(R.id.push_line);
        LinearLayout linearLayoutName = (LinearLayout) findViewById(R.id.ll_push_name);
        LinearLayout linearLayoutLocation = (LinearLayout) findViewById(R.id.ll_push_location);
        LinearLayout linearLayoutContracts = (LinearLayout) findViewById(R.id.ll_push_contract);
    	// When isStudent is true, the three push-contact rows and the separator are shown and
    	// filled. Otherwise all four are hidden and their old text is left in place.
    	if(isStudent){
    	    linearLayoutName.setVisibility(VISIBLE);
            view.setVisibility(VISIBLE);
            linearLayoutContracts.setVisibility(VISIBLE);
            linearLayoutLocation.setVisibility(VISIBLE);
	    	TextView pushName = (TextView) findViewById(R.id.push_name);
	    	pushName.setText(studentInfo.getPushHandName());
	    	TextView pushContracts = (TextView) findViewById(R.id.push_contracts);
	    	pushContracts.setText(studentInfo.getPushHandContact());
	    	TextView pushLocation = (TextView) findViewById(R.id.push_location);
	    	pushLocation.setText(studentInfo.getPushHandAddress());
    	}else{
            linearLayoutName.setVisibility(GONE);
            view.setVisibility(GONE);
            linearLayoutContracts.setVisibility(GONE);
            linearLayoutLocation.setVisibility(GONE);
    	}
    	TextView tvRemakk = (TextView) findViewById(R.id.push_remark);
    	// A null remark prints the label with nothing after it.
    	tvRemakk.setText("备注:" + (studentInfo.getRemark()==null?"":studentInfo.getRemark()));
    }
    /**
     * Builds the ID-card heading: a fixed 5-character label and a space, then the status word for
     * codes 0 to 3, or nothing for any other code.
     */
    private SpannableString idCardStatusText(int identifyStatus){
    	StringBuilder sb = new StringBuilder();
        sb.append("身份证照片 ");
        switch (identifyStatus){
            case 0:
                sb.append("未提交");
                break;
            case 1:
                sb.append("待审核");
                break;
            case 2:
                sb.append("已通过");
                break;
            case 3:
                sb.append("未通过");
                break;
            default:
                break;
        }
        SpannableString ss = new SpannableString(sb.toString());
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#BB3322"));
        RelativeSizeSpan rss = new RelativeSizeSpan(1f);
        // The color span starts at index 5, the space after the label, and the size span starts at
        // index 6, the status word. With status 2 the text is 9 characters long, so color covers
        // 5–9 and size covers 6–9. A size factor of 1 leaves the size unchanged.
        ss.setSpan(fcs, 5, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(rss, 6, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public void setOnListViewItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Both overloads only set the ListView adapter; the list's rows come from these calls, not
     * from showStudentInfo.
     */
    public void setAdapter(StudentInfoAdapter1 adapter) {
        listView.setAdapter(adapter);
    }
    
    public void setAdapter(StudentDetailsAdapter adapter){
    	listView.setAdapter(adapter);
    }
}
