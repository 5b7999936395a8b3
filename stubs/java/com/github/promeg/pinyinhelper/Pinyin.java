/*
 * Stand-in for TinyPinyin's Pinyin (not served by Maven Central), handing on to pinyin4j: the
 * first reading of a Chinese character in upper case without tone ("ü" as "V"); any other
 * character is given back as it is.
 */
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class Pinyin {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /** A CJK unified ideograph from U+4E00 to U+9FA5. */
    public static boolean isChinese(char c) {
        // This gives false for '〇' (U+3007), so toPinyin hands it back unchanged; TinyPinyin
        // counts it as Chinese.
        return c >= '\u4E00' && c <= '\u9FA5';
    }

    public static String toPinyin(char c) {
        if (!isChinese(c)) {
            return String.valueOf(c);
        }
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (readings != null && readings.length > 0) {
                return readings[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // Cannot happen with the format above.
        }
        return String.valueOf(c);
    }
}
