/*
 * Stand-in for ShareSDK (Mob; not on Maven Central). Sharing goes through Mob's service and the
 * WeChat, QQ and Weibo apps, none of which is here; see Platform.share.
 */
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
