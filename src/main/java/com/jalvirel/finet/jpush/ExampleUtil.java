package com.jalvirel.finet.jpush;

import java.util.regex.Pattern;

/**
 * Checks for JPush tags and aliases.
 */
public class ExampleUtil {
    /** Letters, digits, Chinese characters, "_" and @!#$&*+=.| only, as JPush accepts. */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    public static boolean isValidTagAndAlias(String s) {
        return s != null && TAG_ALIAS.matcher(s).matches();
    }
}
