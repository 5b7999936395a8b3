/*
 * Sends one ShareData item to a ShareSDK platform and reports the outcome as short messages. share
 * checks that the weakly held Context still exists and announces that sharing started. doShare
 * then fills a ShareParams differently for each of the four platform names and hands it to the
 * platform with the shared listener attached. That listener turns complete, error and cancel into
 * messages on the caller's Handler, or into direct Toasts when no Handler was given. Completion
 * can also send a broadcast, read from the last ShareData passed to share.
 */
package com.pelralia.fuhuishun.engines_and_services.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.apkfuns.logutils.LogUtils;
import com.pelralia.fuhuishun.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 调用ShareSDK分享的封装类
 * 
 */
public class ShareHelper {

	/**
	 * Held weakly, so it may read null once the Context is collected; share checks this before
	 * starting.
	 */
	private WeakReference<Context> contextRef;
	private String sharingText;
	private String completeText;
	private String wechatErrorText;
	private String errorText;
	private String cancelText;
	/**
	 * Replaced on every share call; the completion callback reads the broadcast flag from
	 * whichever item was shared last.
	 */
	private ShareData shareData;
	private Handler handler;
	private PlatformActionListener listener;

	public ShareHelper(Context context, Handler handler) {
		// All message texts are resolved once here, so they follow the locale in effect at
		// construction.
		Resources res = context.getResources();
		sharingText = res.getString(R.string.share_ing);
		wechatErrorText = res.getString(R.string.share_error_wechat);
		errorText = res.getString(R.string.share_error);
		completeText = res.getString(R.string.share_complete);
		cancelText = res.getString(R.string.share_cancel);
		contextRef = new WeakReference<Context>(context);
		this.handler = handler;
		// One listener serves every platform and every share; it only chooses which message to
		// send, and on error it also logs the failure and the platform.
		listener = new PlatformActionListener() {

			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				showCompleteToast();
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				showErrorToast(false);
				LogUtils.d(throwable);
				LogUtils.d(platform);
			}

			@Override
			public void onCancel(Platform platform, int i) {
				showCancelToast();
			}
		};

	}

	public void share(String platform, final ShareData shareData) {
		Context context = contextRef.get();
		this.shareData = shareData;
		if (context != null) {
			showSharingToast();
			doShare(context, platform, shareData);
		} else {
			// With the Context gone nothing is shared, and the generic error text is reported
			// instead.
			showErrorToast(false);
		}
	}

	private void doShare(final Context context, final String platform, final ShareData shareData) {

		com.mob.a_2.a(context, "", "");

		// A single params object is filled by whichever branch matches; the Glide callbacks
		// capture it and the platform name so they can finish the share later.
		final Platform.ShareParams sp = new Platform.ShareParams();

		if (platform.equals(Wechat.NAME)) {
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setText(shareData.getText());
			sp.setUrl(shareData.getUrl());
			sp.setTitle(shareData.getTitle());

			// A ready Bitmap wins over imageUrl. With only a URL, Glide fetches the image as a
			// Bitmap and the share starts in onResourceReady, after doShare has returned. With
			// neither, the page is shared without an image.
			if (shareData.getImage() != null) {
				sp.setImageData(shareData.getImage());
				Platform plat = ShareSDK.getPlatform(platform);
				plat.setPlatformActionListener(listener);
				plat.share(sp);
			} else if (shareData.getImageUrl() != null) {
				Glide.with(context).load(shareData.getImageUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
						shareWithImage(bitmap, glideAnimation);
					}

					public void shareWithImage(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
						sp.setImageData(bitmap);
						Platform plat = ShareSDK.getPlatform(platform);
						plat.setPlatformActionListener(listener);
						plat.share(sp);
					}
				});
			} else {
				Platform plat = ShareSDK.getPlatform(platform);
				plat.setPlatformActionListener(listener);
				plat.share(sp);
			}
		}

		if (platform.equals(WechatMoments.NAME)) {
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setText(shareData.getText());
			sp.setTitle(shareData.getTitle());
			sp.setUrl(shareData.getUrl());

			// Same image order as the Wechat branch; only the target platform differs.
			if (shareData.getImage() != null) {
				sp.setImageData(shareData.getImage());
				Platform plat = ShareSDK.getPlatform(platform);
				plat.setPlatformActionListener(listener);
				plat.share(sp);
			} else if (shareData.getImageUrl() != null) {
				Glide.with(context).load(shareData.getImageUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
						shareWithImage(bitmap, glideAnimation);

					}

					public void shareWithImage(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
						sp.setImageData(bitmap);
						Platform plat = ShareSDK.getPlatform(platform);
						plat.setPlatformActionListener(listener);
						plat.share(sp);
					}
				});
			} else {
				Platform plat = ShareSDK.getPlatform(platform);
				plat.setPlatformActionListener(listener);
				plat.share(sp);
			}
		}

		// QQ gets the link as titleUrl and no share type; a local imagePath wins over imageUrl,
		// and the URL is passed to ShareSDK as it is, not downloaded here.
		if (platform.equals(QQ.NAME)) {
			sp.setTitle(shareData.getTitle());
			sp.setTitleUrl(shareData.getUrl());
			sp.setText(shareData.getText());

			if (shareData.getImagePath() != null) {
				sp.setImagePath(shareData.getImagePath());
			} else if (shareData.getImageUrl() != null) {
				sp.setImageUrl(shareData.getImageUrl());
			}
			Platform plat = ShareSDK.getPlatform(platform);
			plat.setPlatformActionListener(listener);
			plat.share(sp);

		}

		// Weibo receives only weiboText, with no title or link; imagePath is preferred, otherwise
		// imageUrl is downloaded into a Bitmap first.
		if (platform.equals(SinaWeibo.NAME)) {

			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setText(shareData.getWeiboText());

			if (shareData.getImagePath() != null) {
				sp.setImagePath(shareData.getImagePath());
				Platform plat = ShareSDK.getPlatform(platform);
				plat.setPlatformActionListener(listener);
				plat.share(sp);
			} else if (shareData.getImageUrl() != null) {
				Glide.with(context).load(shareData.getImageUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
						shareWithImage(bitmap, glideAnimation);
					}

					public void shareWithImage(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
						sp.setImageData(bitmap);
						Platform plat = ShareSDK.getPlatform(platform);
						plat.setPlatformActionListener(listener);
						plat.share(sp);
					}
				});
			} else {
				Platform plat = ShareSDK.getPlatform(platform);
				plat.setPlatformActionListener(listener);
				plat.share(sp);
			}
		}

		// Runs after the Wechat share call has already been made; a missing client only adds the
		// Wechat error message and does not stop the share.
		if (platform.equals(Wechat.NAME)) {
			if (!isWechatInstalled(contextRef.get())) {
				showErrorToast(true);
			}
		}

	}

	/**
	 * 判断微信客户端是否安装
	 * 
	 * @return 是否安装
	 */
	public static boolean isWechatInstalled(Context context) {
		// Scans every installed package for an exact package-name match; a null list counts as not
		// installed.
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> infos = packageManager.getInstalledPackages(0);
		if (infos != null) {
			for (int i = 0; i < infos.size(); ++i) {
				String pn = infos.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}

	private void showSharingToast() {
		if (handler != null) {
			Message msg = Message.obtain();
			// Code 1 is shown immediately by ShareDialog, while the result messages use code 2,
			// which it shows after a delay.
			msg.what = 1;
			msg.obj = sharingText;
			handler.sendMessage(msg);
		} else {
			Toast.makeText(contextRef.get(), sharingText, Toast.LENGTH_SHORT).show();
		}
	}

	private void showCompleteToast() {
		if (handler != null) {
			Message msg = Message.obtain();
			msg.what = 2;
			msg.obj = completeText;
			handler.sendMessage(msg);
		} else {
			Toast.makeText(contextRef.get(), completeText, Toast.LENGTH_SHORT).show();
		}
		// Sent after the message, and only when the flag equals 1 and the Context is still alive;
		// the broadcast carries no extras.
		int tag=shareData.getBroadcastFlag().intValue();
		if (tag==1 && contextRef.get() != null){
			Intent intent=new Intent("com.pelralia.fuhuishun.share");
			contextRef.get().sendBroadcast(intent);
		}
	}

	private void showErrorToast(boolean isWeChatClient) {
		if (handler != null) {
			Message msg = Message.obtain();
			msg.what = 2;
			// true selects the Wechat-client text, false the generic error text.
			msg.obj = isWeChatClient ? wechatErrorText : errorText;
			handler.sendMessage(msg);
		} else {
			Toast.makeText(contextRef.get(), isWeChatClient ? wechatErrorText : errorText, Toast.LENGTH_SHORT).show();
		}
	}

	private void showCancelToast() {
		if (handler != null) {
			Message msg = Message.obtain();
			msg.what = 2;
			msg.obj = cancelText;
			handler.sendMessage(msg);
		} else {
			Toast.makeText(contextRef.get(), cancelText, Toast.LENGTH_SHORT).show();
		}
	}

}
