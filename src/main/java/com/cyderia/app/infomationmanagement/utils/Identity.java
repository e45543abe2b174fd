/*
 * Checks a 15- or 18-character resident ID number and returns an empty string when it passes, or
 * else the Chinese message for the first check that failed. The checks run in this order: length,
 * digits, birthday range, two-digit region prefix, and, for 18 characters only, the weighted check
 * character.
 */
package com.cyderia.app.infomationmanagement.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号码校验（15位或18位）
 */
public class Identity {
    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
            + "50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * @return 有效时为""，否则为错误信息
     */
    public static String IDCardValidate(String idCard) {
        if (idCard.length() != 15 && idCard.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        // The 18th character may be X, so only the first 17 characters must be digits.
        String body = idCard.length() == 18 ? idCard.substring(0, 17) : idCard;
        if (!body.matches("\\d+")) {
            return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字";
        }
        // A 15-digit number holds a two-digit year at positions 6 to 11, so "19" is put in front.
        // An 18-digit number holds all eight birthday digits at positions 6 to 13.
        String birthday = idCard.length() == 18 ? body.substring(6, 14) : "19" + body.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // With leniency off, a month of 13 or a day of 32 throws ParseException instead of rolling
        // over into a later date.
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            if (date.after(new Date()) || date.before(format.parse("19000101"))) {
                return "身份证生日不在有效范围";
            }
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        // The commas on both sides of the prefix make it match a whole entry only, never part of
        // two neighbouring codes.
        if (!PROVINCES.contains("," + body.substring(0, 2) + ",")) {
            return "身份证地区编码错误";
        }
        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (body.charAt(i) - '0') * WEIGHTS[i];
            }
            // The weighted sum mod 11 indexes CHECK_CODES. For example, a sum of 13 gives 13 % 11
            // = 2, so the last character must be X or x.
            if (CHECK_CODES.charAt(sum % 11) != Character.toUpperCase(idCard.charAt(17))) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "";
    }
}
