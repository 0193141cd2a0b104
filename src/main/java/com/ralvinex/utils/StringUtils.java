/*
 * Validates 18-character resident ID numbers in three stages: the format, the birth date, then the
 * weighted check digit built from WEIGHTS and CHECK_CODES.
 */
package com.ralvinex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class StringUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 校验18位居民身份证号：前17位数字、出生日期真实、末位校验码与加权和相符
     */
    public static boolean IDCardValidate(String idCard) {
        // Upper-casing lets a trailing lowercase x pass, and any length other than 18 fails here.
        if (idCard == null || !idCard.toUpperCase().matches("\\d{17}[0-9X]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects impossible dates such as 19900230.
        format.setLenient(false);
        try {
            Date birth = format.parse(idCard.substring(6, 14));
            if (birth.after(new Date()) || birth.before(format.parse("19000101"))) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Example: the first 17 digits of 11010119900307803X sum to 222, and 222 % 11 = 2
            // selects X, so both X and x are accepted.
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }
}
