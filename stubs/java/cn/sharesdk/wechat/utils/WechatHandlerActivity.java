/*
 * Stand-in for ShareSDK's WechatHandlerActivity, the screen the WeChat app calls back. There is no
 * WeChat here, so nothing calls it; sub-classes override the two handlers.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
