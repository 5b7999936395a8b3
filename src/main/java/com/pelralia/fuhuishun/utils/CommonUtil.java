package com.pelralia.fuhuishun.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * Input checks for phone numbers and id cards, md5 for passwords, and dp to px.
 */
public class CommonUtil {

    /**
     * A 1, then a digit from 3 to 9, then nine more digits, 11 in all.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * The date is checked by the pattern only, so a day such as 0231 passes.
     */
    private static final Pattern ID_CARD = Pattern.compile("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static int dpToPx(Context context, float dp) {
        return ViewUtils.dpToPx(context, dp);
    }

    /**
     * 11-digit mainland mobile number, e.g. 13812345678.
     */
    public static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    /**
     * 18-digit resident id card: region code, a birth date that passes the pattern, sequence
     * number and the ISO 7064 check character (0-9 or X, either case).
     */
    public static boolean isValidIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard) || !ID_CARD.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern guarantees that the first 17 characters are digits, so each term is a
            // digit times its weight.
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // For example, a sum of 189 leaves 189 % 11 = 2, so the last character must be X or x.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODES[sum % 11];
    }

    /**
     * Lower-case hex md5 of the UTF-8 bytes; a null input is hashed as the empty string.
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes("UTF-8"));
            char[] hex = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // The mask strips the sign bits that >> copies from a negative byte. For example,
                // byte 0xA5 gives "a5".
                hex[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
                hex[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
            }
            return new String(hex);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and UTF-8, so neither exception is expected.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
