package com.jalvirel.finet.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input checks for phone numbers, e-mail addresses, codes and passwords.
 */
public class JudgeUtil {
    /** Mainland mobile: 11 digits, 1 then 3-9. */
    private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Hong Kong mobile: 8 digits beginning with 5, 6 or 9. */
    private static final Pattern HK_PHONE = Pattern.compile("^[569]\\d{7}$");
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");
    /** Password: 6 to 16 letters or digits. */
    private static final Pattern USER_ACCOUNT = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    private static boolean matches(Pattern pattern, String s) {
        return !TextUtils.isEmpty(s) && pattern.matcher(s).matches();
    }

    public static boolean isChinaPhone(String s) {
        return matches(CHINA_PHONE, s);
    }

    public static boolean isHkPhone(String s) {
        return matches(HK_PHONE, s);
    }

    /** Contact phone for a prize delivery, which goes to Hong Kong or the mainland: either kind. */
    public static boolean isChinaMobile(String s) {
        return isChinaPhone(s) || isHkPhone(s);
    }

    public static boolean isEmail(String s) {
        return matches(EMAIL, s);
    }

    public static boolean isNumeric(String s) {
        return matches(NUMERIC, s);
    }

    public static boolean isUserAccount(String s) {
        return matches(USER_ACCOUNT, s);
    }
}
