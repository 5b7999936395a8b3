/*
 * Receives requests forwarded from WeChat through the ShareSDK handler activity: an app-message
 * request relaunches this app, and a show-message request carrying a WXAppExtendObject shows its
 * extInfo in a toast.
 */
package com.pelralia.fuhuishun.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    /**
     * 处理微信发出的向第三方应用请求app message，这里只是打开本应用
     */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            // Uses the package manager's launch intent for this app's own package, so the app
            // opens at its launcher entry.
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    /**
     * 处理微信向第三方应用发起的消息，将其中的自定义信息Toast出来
     */
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Messages whose media is missing or of another type are ignored.
        if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

}
