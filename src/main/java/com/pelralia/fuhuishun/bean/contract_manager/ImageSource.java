/*
 * Pairs an image path or address with a code for where it comes from: file, network or resource.
 * Instances are made only through create.
 */
package com.pelralia.fuhuishun.bean.contract_manager;

import android.text.TextUtils;

import java.io.File;

public class ImageSource {
    //>>>本地图片
    public static final int FROM_FILE = 2;
    //>>>网络图片
    public static final int FROM_NETWORK = 1;
    //>>>资源图片
    public static final int FROM_RES = 3;

    private int from;

    private String url;

    public static ImageSource create(int from,String url){
        return new ImageSource(from,url);
    }

    private ImageSource(int from, String url) {
        this.from = from;
        this.url = url;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * Returns url unchanged for all three known origins; any other from value, for example 0,
     * yields null.
     */
    public String getUrl() {
        if (from == FROM_FILE) {
            return url;
        } else if (from == FROM_NETWORK || from == FROM_RES) {
            return url;
        }
        return null;
    }

    /**
     * Returns the part after the last File.separator, so "/a/b/c.jpg" gives "c.jpg". A string
     * ending in the separator, one without it, or a null or empty string is returned as is.
     */
    public static String  getImageName(String str){
        String result =str;
        if (!TextUtils.isEmpty(str)) {
            int index = str.lastIndexOf(File.separator);
            if (index != -1 && index != str.length() - 1) {
                result = str.substring(index+1, str.length());
            }
        }
        return result ;
    }

}
