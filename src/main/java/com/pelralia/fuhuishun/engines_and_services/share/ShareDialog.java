/*
 * Bottom-anchored dialog offering four share targets; a tap maps the clicked view to a ShareSDK
 * platform name and passes it, with the ShareData given at construction, to a ShareHelper. The
 * helper reports progress through a Handler that owns one reusable Toast: code 1 shows its text at
 * once, and code 2 shows it after a short delay.
 */
package com.pelralia.fuhuishun.engines_and_services.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelralia.fuhuishun.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShareDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private ShareHelper shareHelper;
	private ShareData shareData;
	private Toast toast;

	public ShareDialog(Context context, ShareData shareData) {
		super(context, R.style.styleShareDialog);
		this.context = context;
		this.shareData = shareData;
		initView();
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.shareDialogAnimation);
		// The window is stretched to the full screen width, so the share row spans the bottom
		// edge.
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = dm.widthPixels;
		getWindow().setAttributes(lp);
		// The Handler is bound to the Looper of the thread that builds the dialog, so toasts are
		// shown on that thread whichever thread ShareHelper sends from.
		shareHelper = new ShareHelper(context, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Only one Toast is kept, and later messages replace its text instead of
					// stacking new toasts; for example, the sharing notice is overwritten by the
					// complete notice.
					if (toast == null) {
						toast = Toast.makeText(ShareDialog.this.context, (String) msg.obj, Toast.LENGTH_SHORT);
					} else {
						toast.setText((String) msg.obj);
						toast.setDuration(Toast.LENGTH_SHORT);
					}
					toast.show();
					break;
				// Code 2 carries the complete, error and cancel texts from ShareHelper; the text
				// is set now but shown only when the timer fires.
				case 2:
					if (toast == null) {
						toast = Toast.makeText(ShareDialog.this.context, (String) msg.obj, Toast.LENGTH_SHORT);
					} else {
						toast.setText((String) msg.obj);
						toast.setDuration(Toast.LENGTH_SHORT);
					}
					// show the toast after a 500 ms delay on the main thread
					Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
						@Override
						public void call(Object o) {
							showDelayedToast((Long) o);
						}

						public void showDelayedToast(Long aLong) {
							toast.show();
						}
					});
					break;
				}
			}
		});

	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.share_sociality_software, null, false);
		view.findViewById(R.id.tv_sina).setOnClickListener(this);
		view.findViewById(R.id.tv_zone).setOnClickListener(this);
		view.findViewById(R.id.tv_wechat).setOnClickListener(this);
		view.findViewById(R.id.tv_friend).setOnClickListener(this);
		setContentView(view);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
		// Stays null for any view id not listed, so such clicks share nothing.
		String platforms = null;
		switch (v.getId()) {
		case R.id.tv_sina:
			platforms = SinaWeibo.NAME;
			break;
		case R.id.tv_zone:
			platforms = QQ.NAME;
			break;
		case R.id.tv_wechat:
			platforms = Wechat.NAME;
			break;
		case R.id.tv_friend:
			platforms = WechatMoments.NAME;
			break;
		}
		if (platforms != null) {
			shareHelper.share(platforms, shareData);
		}
	}

}
