/*
 * String checks. trim strips every character up to U+0020, so text such as "  \t" counts as empty.
 */
package com.tj.cn.commonutils.utils;

public class CharUtils {

    /**
     * True for null, empty or blank text.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
