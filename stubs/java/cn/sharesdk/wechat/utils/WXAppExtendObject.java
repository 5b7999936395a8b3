/* Stand-in for ShareSDK's WXAppExtendObject: an app message from WeChat carrying extra text. */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
