/* Stand-in for ShareSDK's WXMediaMessage: a message from WeChat (see WechatHandlerActivity). */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
