/*
 * Trims the input, replaces each Chinese character with its pinyin from the Pinyin library, keeps
 * all other characters as they are, and lowercases the joined result.
 */
package com.pelralia.fuhuishun.utils;

import com.github.promeg.pinyinhelper.Pinyin;

public class PinyinUtils {

    public static String toPinyin(String chnStr) {
        char[] chars = chnStr.trim().toCharArray();
        String pyStr = "";
        for (int i = 0; i < chars.length; i++) {
            if (!Pinyin.isChinese(chars[i])) {
                pyStr += chars[i];
            }
            else {
                pyStr += Pinyin.toPinyin(chars[i]);
            }
        }
        return pyStr.toLowerCase();
    }
}
