package com.pelralia.fuhuishun.utils;

/**
 * Writes list numbers as Chinese numerals: 1 gives "一", 10 gives "十", 12 gives "十二", 35 gives
 * "三十五". Numbers outside 1..99 are written with digits.
 */
public class NumberFormatter {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public static String format(int number) {
        // Zero, negatives and 100 and up come back as digits, e.g. -3 gives "-3".
        if (number <= 0 || number >= 100) {
            return String.valueOf(number);
        }
        int tens = number / 10;
        int ones = number % 10;
        StringBuilder builder = new StringBuilder();
        if (tens > 0) {
            // A tens digit of 1 is written 十 alone: 12 gives 十二, while 20 gives 二十.
            if (tens > 1) {
                builder.append(DIGITS[tens]);
            }
            builder.append("十");
        }
        if (ones > 0) {
            builder.append(DIGITS[ones]);
        }
        return builder.toString();
    }
}
