/*
 * Shows students loaded by a POST request in a swipe-menu list, filtered by a region chosen in an
 * area dialog. The view tree is built once, and the first request is sent at the end of that
 * setup. Swipes, region picks and show-all all go through onRefresh, whose success callback
 * refills the shared list from parse. The region fields are read by onRefresh, the search
 * launchers and the picker, which writes them. Selecting a row opens a detail screen for that
 * student.
 */
package com.pelralia.fuhuishun.view.student_manager.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.utils.JsonUtils;
import com.pelralia.fuhuishun.view.student_info.AddStudentActivity;
import com.pelralia.fuhuishun.view.student_manager.activity.AssitantSearchStudentActivity;
import com.pelralia.fuhuishun.view.student_manager.activity.StudentDetailActivity;
import com.pelralia.fuhuishun.view.student_manager.adapter.AddAdapter;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;
import com.kymjs.rxvolley.client.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WitPushSomeAgreeStudentFragment extends AssistantBaseFragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {
	private Activity mContext;
	/**
	 * The adapter is given this same list, so the code clears and refills it instead of replacing
	 * it.
	 */
	private List<Student> mListData = new ArrayList<Student>();

	private AddAdapter mAdapter;
	private SwipeMenuListView mSwipe;
	private TextView tvNone;
	private SwipeRefreshLayout swipeRefreshLayout;
	
	private TextView tvSelectAddress;
	private AreaPicker mAreaPicker;
	private String mCurrentProvinceName;
	private String mCurrentCityName;
	private String mCurrentDistrictName;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be an Activity, or this cast throws ClassCastException.
		mContext =(Activity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = View.inflate(mContext,R.layout.fragment_student_manage, null);
			/*隐藏新增学员的按钮*/
			rootView.findViewById(R.id.btn_add_student).setVisibility(View.GONE);
			
			tvSelectAddress = (TextView) rootView.findViewById(R.id.select_address);
			tvSelectAddress.setOnClickListener(this);
			rootView.findViewById(R.id.btn_show_all).setOnClickListener(this);
			tvNone = (TextView) rootView.findViewById(R.id.tv_none);
			mAreaPicker = new AreaPicker(mContext, new AreaPicker.OnPickListener() {
                @Override
                public void onPick(String... mTxt) {
                    // Indexes 0 to 2 are province, city and district, and the label concatenates
                    // them, so "X", "Y", "Z" shows "XYZ". onRefresh called directly does not show
                    // the spinner, so it is turned on here.
                    tvSelectAddress.setText(mTxt[0]+mTxt[1]+mTxt[2]);
                    mCurrentProvinceName = mTxt[0];
                    mCurrentCityName = mTxt[1];
                    mCurrentDistrictName = mTxt[2];
                    swipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            });
			// The refresh layout and adapter are set up here before the first request, because the
			// callbacks use them.
			initSwipeListView();
			
			// Loading starts as soon as the view is built, with the region still null.
			onRefresh();
		}
		return rootView;
	}
	
	private void initSwipeListView() {
		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_action_all);
		swipeRefreshLayout.setColorSchemeResources(
				android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
		swipeRefreshLayout.setOnRefreshListener(this);
		
		mSwipe = (SwipeMenuListView) rootView.findViewById(R.id.swip_left);
		// mListData is shared with the adapter, so a notify after each change to it redraws the
		// rows.
		mAdapter = new AddAdapter(mContext, mListData, 1);
		mSwipe.setAdapter(mAdapter);
		mSwipe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext,StudentDetailActivity.class);
				// The Parcelable cast picks that overload of putExtra, and it fails at runtime if
				// Student is not Parcelable.
				intent.putExtra("student", (Parcelable) mListData.get(position));
				intent.putExtra("flag", "1");
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			// The current region is handed to the search screen and may be null or empty.
			Intent intent = new Intent(mContext, AssitantSearchStudentActivity.class);
			intent.putExtra("province", mCurrentProvinceName);
            intent.putExtra("city", mCurrentCityName);
            intent.putExtra("county", mCurrentDistrictName);
			startActivity(intent);
			break;
		case R.id.btn_show_all:
			tvSelectAddress.setText("");
			// The spinner shows while the filter is reset to empty strings and the list reloads
			// unfiltered.
			swipeRefreshLayout.setRefreshing(true);
			mCurrentProvinceName = "";
            mCurrentCityName = "";
            mCurrentDistrictName = "";
			onRefresh();
			break;
		case R.id.select_address:
            mAreaPicker.show2();
            break;
		case R.id.btn_add_student:
			startActivity(new Intent(mContext, AddStudentActivity.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		// The region and the type "1" are sent, and null region values are possible before the
		// first pick.
		RequestHelper.post("http://service.example/api/student/assis/find", 
				ApiParams.getInstance().buildTypeRegionParams("1", mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName), 
				new HttpCallback() {
					@Override
					public void onFinish() {
						// This stops the spinner that a swipe, a pick or show-all turned on.
						swipeRefreshLayout.setRefreshing(false);
						super.onFinish();
					}
					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						// A failure only shows a toast and leaves the current rows displayed.
						Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onSuccess(String t) {
						// Clearing first means a reply that cannot be parsed leaves an empty list
						// with tvNone visible.
						mListData.clear();
						List<Student> list = parse(t);
						// The result is null when the code is not "100", when data is missing or
						// when the JSON is malformed.
						if (null == list || list.size()==0) {
							// On an empty result the adapter is notified as well, so no old rows stay
							// visible once the list is empty.
							mAdapter.notifyDataSetChanged();
							tvNone.setVisibility(View.VISIBLE);
						} else {
							mListData.addAll(list);
							mAdapter.notifyDataSetChanged();
							tvNone.setVisibility(View.GONE);
						}
					}
				});
	}
	
	/**
	 * The result is null unless code is "100" and data is an array, and otherwise holds one
	 * Student per entry. A JSONException is swallowed, and because the list is assigned only after
	 * the loop, a failing entry gives null rather than part of the list.
	 */
	private List<Student> parse(String response){
		List<Student> list=null;
		try {
			JSONObject obj = new JSONObject(response);
			// optString returns "" for a missing code, so equals never sees null.
			String resultCodes = obj.optString("code");
			if(resultCodes.equals("100")){
				JSONArray array = obj.optJSONArray("data");
				if(array!=null){
					// only handed out once every entry has been parsed
					List<Student> students=new ArrayList<Student>();
					for(int i=0;i<array.length();i++){
						JSONObject jObj=array.getJSONObject(i);
						Student student=new Student();
						student.setId(jObj.optString("id"));
						student.setName(jObj.optString("name"));
						student.setPhone(jObj.optString("phone"));
						// JsonUtils supplies "" when companyName or office is absent.
						student.setCompanyName(JsonUtils.optStringOrDefault(jObj, "companyName", ""));
						student.setOffice(JsonUtils.optStringOrDefault(jObj, "office", ""));
						student.setSex(jObj.optString("sex"));
						student.setPortraitName(jObj.optString("portraitName"));
						student.setStudentId(jObj.optString("studentId"));
						try {
							// payState is read as text, so "3" or the number 3 gives 3. An empty
							// string or non-numeric text throws NumberFormatException and stores
							// -1.
							student.setPayState(Integer.parseInt(jObj.optString("payState")));
						} catch (NumberFormatException e) {
							student.setPayState(-1);
						}
						student.setPortraitName(jObj.optString("portraitName"));
						// hasSignUp defaults to false when it is absent.
						student.setHasSignUp(jObj.optBoolean("hasSignUp"));
						students.add(student);
					}
					list=students;
				}
			}
		} catch (JSONException e) { }
		return list;
	}
	
	@Override
	public void onSearch(int position) {
		// Opens the search screen with the region and the caller's position.
		Intent intent = new Intent(getActivity(), AssitantSearchStudentActivity.class);
		intent.putExtra("province", mCurrentProvinceName);
        intent.putExtra("city", mCurrentCityName);
        intent.putExtra("county", mCurrentDistrictName);
		intent.putExtra("position", position);
		startActivity(intent);
	}
}
