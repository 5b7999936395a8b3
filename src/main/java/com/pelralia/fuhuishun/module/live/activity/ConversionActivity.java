/*
 * Lists live conversion records for the logged-in user, 10 per page, on top of
 * FHSCommonRefreshActivity. A header row is added under the base layout's first child. getData
 * requests a page and stores the response's total in totalCount as a side effect before emitting
 * the activity list. on_completed then writes that total into the header. The title icon opens
 * ConversionSearchActivity, the header opens WholeConversionActivity, and a row opens
 * EventConversionActivity for that activity.
 */
package com.pelralia.fuhuishun.module.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.live.ConversionBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonRefreshActivity;
import com.pelralia.fuhuishun.module.live.adapter.ConversionAdapter;
import com.pelralia.fuhuishun.utils.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class ConversionActivity extends FHSCommonRefreshActivity<ConversionBean.ActivitiesBean>
		implements View.OnClickListener {

	private TextView totalCountView;
	
	/**
	 * Stays null until a response has been unpacked; on_completed shows a blank header while it is
	 * null.
	 */
	private Integer totalCount = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Takes the first child of the content frame as the root, so the base layout's top view
		// must be a ViewGroup.
		ViewGroup contentV = (ViewGroup) this.getWindow().getDecorView()
				.findViewById(android.R.id.content);
		ViewGroup rootV = (ViewGroup) contentV.getChildAt(0);
		View ctV = getLayoutInflater().inflate(R.layout.activity_conversion,
				rootV, false);
		// Index 1 places the header directly after the root's first child.
		rootV.addView(ctV, 1);
		ctV.findViewById(R.id.rl_all_count_conversion)
				.setOnClickListener(this);

		totalCountView = (TextView) ctV
				.findViewById(R.id.tv_all_count_conversion);
		onRefresh();
	}

	@Override
	protected void setTitleRightSrcAndFunc(ImageView ivTitleRight) {
		ivTitleRight.setImageResource(R.drawable.seach);
		ivTitleRight.setOnClickListener(this);
	}

	@Override
	protected String setTitleText() {
		return "转化记录";
	}

	@Override
	protected Observable<List<ConversionBean.ActivitiesBean>> getData(
			int pageNo) {
		// Passes a null search text and a page size of 10, and filters by the id from the
		// LoginUser singleton.
		return ApiClient
				.getTransformApi()
				.getLiveTransfers(pageNo,
						"YOUR_APP_KEY", Myapplication.token,
						null, 10, LoginUser.getInstance().getId())
				.compose(RxSchedulers.ioToMain())
				.compose(this.<ConversionBean> bindToLifecycle())
				.concatMap(new Func1<ConversionBean, Observable<List<ConversionBean.ActivitiesBean>>>() {
					@Override
					public Observable<List<ConversionBean.ActivitiesBean>> call(
							ConversionBean conversion) {
						return Observable.create(new Observable.OnSubscribe<List<ConversionBean.ActivitiesBean>>() {

							@Override
							public void call(
									Subscriber<? super List<ConversionBean.ActivitiesBean>> subscriber) {
								// The total is stored before onNext, so it is already set when
								// on_completed runs after the page completes.
								ConversionActivity.this.totalCount = conversion
										.getTotal();
								subscriber.onNext(conversion.getActivities());
								subscriber.onCompleted();
							}
						});
					}
				});
	}

	@Override
	protected void on_completed() {
		// A total of 12, for example, is shown as SpanUtils.appendTimesSuffix(this, "12").
		if (this.totalCount != null)
			this.totalCountView.setText(SpanUtils.appendTimesSuffix(this,
					String.valueOf(totalCount)));
		else
			this.totalCountView.setText(" ");
	}

	@Override
	protected void on_error(Throwable e) {
		LogUtils.d(e);
		// Logs the error, then keeps the base class's error handling.
		super.on_error(e);
	}

	@Override
	protected void doItemClick() {
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view,
									int position) {
				// The id, name, start time and transfer total become the extras that
				// EventConversionActivity reads back in onCreate.
				EventConversionActivity.start(
						ConversionActivity.this,
						((ConversionBean.ActivitiesBean) adapter.getData()
								.get(position)).getActId(),
						((ConversionBean.ActivitiesBean) adapter.getData()
								.get(position)).getName(),
						((ConversionBean.ActivitiesBean) adapter.getData()
								.get(position)).getStartTime(),

						((ConversionBean.ActivitiesBean) adapter.getData()
								.get(position)).getTransferTotal());
			}
		});
	}

	@Override
	protected void doItemChildClick() {

	}

	@Override
	protected BaseQuickAdapter setMAdapter() {
		return new ConversionAdapter(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_right:
				ConversionSearchActivity.start(this);
				break;
			// The header row inflated in onCreate is the view carrying this id.
			case R.id.rl_all_count_conversion:
				WholeConversionActivity.start(this);
				break;
		}
	}

	public static void start(Context context) {
		Intent starter = new Intent(context, ConversionActivity.class);
		context.startActivity(starter);
	}
}
