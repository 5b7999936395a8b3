/*
 * Shows a pull-to-refresh list of students for an assistant, filtered by a province, city and
 * district region. The view is built once and cached in rootView. That first build wires the area
 * picker, the show-all button and the list, then loads at once. Every load goes through onRefresh,
 * which posts the current region fields, parses the reply with parse into mListData and toggles
 * the empty-state text. Picking an area or tapping show-all rewrites the three region fields
 * before calling onRefresh, so each request carries the filter in force at that moment.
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

/**
 * Description: 同意
 */
@Deprecated
public class SomeAgreeStudentFragment extends AssistantBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	/**
	 * Set in onAttach. The cast means the host must be an Activity, or attaching throws
	 * ClassCastException.
	 */
	private Activity mContext;
	private SwipeMenuListView mSwipe;
	/**
	 * Backing list shared with mAdapter. It is cleared and refilled in place, so the adapter keeps
	 * the same reference.
	 */
	private List<Student> mListData = new ArrayList<>();
	private AddAdapter mAdapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	private TextView tvSelectAddress, tvNone;
	private AreaPicker mAreaPicker;
	/**
	 * Region filter sent with each load. It is null until the picker or show-all sets it; show-all
	 * sets all three to empty strings.
	 */
	private String mCurrentProvinceName;
	private String mCurrentCityName;
	private String mCurrentDistrictName;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = (Activity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first call builds the view. Later calls return the cached rootView, so the
		// listeners and the initial load are not repeated.
		if (rootView == null) {
			rootView = View.inflate(mContext, R.layout.fragment_student_manage, null);
			// The shared layout's add button is hidden on this screen.
			rootView.findViewById(R.id.btn_add_student).setVisibility(View.GONE);
			tvSelectAddress = (TextView) rootView.findViewById(R.id.select_address);
			tvSelectAddress.setOnClickListener(this);
			rootView.findViewById(R.id.btn_show_all).setOnClickListener(this);
			tvNone = (TextView) rootView.findViewById(R.id.tv_none);

			mAreaPicker = new AreaPicker(mContext, new AreaPicker.OnPickListener() {
				@Override
				public void onPick(String... addr) {
					// The picker passes province, city and district in that order. The label joins
					// them with no separator, so A, B and C show as ABC.
					tvSelectAddress.setText(addr[0] + addr[1] + addr[2]);
					mCurrentProvinceName = addr[0];
					mCurrentCityName = addr[1];
					mCurrentDistrictName = addr[2];
					// The spinner is shown by hand because calling onRefresh directly does not
					// trigger the pull indicator.
					swipeRefreshLayout.setRefreshing(true);
					onRefresh();
				}
			});
			// Must run before the first load so that swipeRefreshLayout and mAdapter exist when
			// the response callbacks use them.
			initSwipeListView();
			onRefresh();
		}
		return rootView;
	}

	/**
	 * 初始化滑动列表
	 */
	private void initSwipeListView() {
		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_action_all);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
		swipeRefreshLayout.setOnRefreshListener(this);
		mSwipe = (SwipeMenuListView) rootView.findViewById(R.id.swip_left);
		// The adapter holds mListData itself, so a later clear and addAll followed by
		// notifyDataSetChanged is enough to redraw.
		mAdapter = new AddAdapter(mContext, mListData, 1);
		mSwipe.setAdapter(mAdapter);
		mSwipe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, StudentDetailActivity.class);
				// position indexes mListData directly. The cast requires Student to implement
				// Parcelable, or it throws ClassCastException.
				intent.putExtra("student", (Parcelable) mListData.get(position));
				intent.putExtra("flag", "1");
				startActivity(intent);
			}
		});
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search:
				Intent intent = new Intent(mContext, AssitantSearchStudentActivity.class);
				intent.putExtra("province", mCurrentProvinceName);
				intent.putExtra("city", mCurrentCityName);
				intent.putExtra("county", mCurrentDistrictName);
				startActivity(intent);
				break;
			case R.id.btn_show_all:
				// Setting the three fields to empty strings drops the region filter for the next
				// request.
				tvSelectAddress.setText("");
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

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// Each call replaces the whole list. onFinish hides the spinner after either success or
		// failure.
		RequestHelper.post("http://sandbox.example/api/student/assis/find", ApiParams.getInstance()
				.buildRegionTypeParams(mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName, "1"), new HttpCallback() {
			@Override
			public void onFinish() {
				swipeRefreshLayout.setRefreshing(false);
				super.onFinish();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String json) {
				// The old rows are dropped before parsing. A reply that parses to null or to an
				// empty list leaves the list empty and shows tvNone.
				mListData.clear();
				List<Student> list = parse(json);
				if (list != null && list.size() != 0) {
					mListData.addAll(list);
					mAdapter.notifyDataSetChanged();
					tvNone.setVisibility(View.GONE);
				} else {
					// Still notifies so that the rows cleared above disappear from the screen.
					mAdapter.notifyDataSetChanged();
					tvNone.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 解析数据
	 *
	 * @param json : 请求到的json字符串
	 */
	private List<Student> parse(String json) {
		List<Student> list = null;
		try {
			JSONObject jb = new JSONObject(json);
			// Only a code field equal to the string "100" counts as success. Any other code, or a
			// missing data array, yields null.
			if (jb.optString("code").equals("100")) {
				JSONArray ay = jb.optJSONArray("data");
				if (ay != null) {
					List<Student> students = new ArrayList<>();
					for (int i = 0; i < ay.length(); i++) {
						JSONObject jo = ay.getJSONObject(i);
						Student mStudent = new Student();
						mStudent.setId(jo.optString("id"));
						mStudent.setName(jo.optString("name"));
						mStudent.setPhone(jo.optString("phone"));
						mStudent.setCompanyName(JsonUtils.optStringOrDefault(jo, "companyName", ""));
						mStudent.setOffice(JsonUtils.optStringOrDefault(jo, "office", ""));
						mStudent.setSex(jo.optString("sex"));
						mStudent.setPortraitName(jo.optString("portraitName"));
						mStudent.setStudentId(jo.optString("studentId"));
						// payState arrives as text. Anything that is not an integer, such as the
						// empty string for a missing field, becomes -1.
						try {
							int payState = Integer.parseInt(jo.optString("payState"));
							mStudent.setPayState(payState);
						} catch (NumberFormatException e) {
							mStudent.setPayState(-1);
						}
						mStudent.setPortraitName(jo.optString("portraitName"));
						mStudent.setHasSignUp(jo.optBoolean("hasSignUp"));
						students.add(mStudent);
					}
					// The list is published only after every element has parsed, so a
					// JSONException partway through returns null rather than a partial list.
					list = students;
				}
			}
		} catch (JSONException e) {
			// 解析失败时返回 null
		}
		return list;
	}

	/**
	 * 搜索
	 */
	@Override
	public void onSearch(int position) {
		// Opens the search screen with the current region and the caller's position.
		Intent intent = new Intent(getActivity(), AssitantSearchStudentActivity.class);
		intent.putExtra("province", mCurrentProvinceName);
		intent.putExtra("city", mCurrentCityName);
		intent.putExtra("county", mCurrentDistrictName);
		intent.putExtra("position", position);
		startActivity(intent);
	}
}
