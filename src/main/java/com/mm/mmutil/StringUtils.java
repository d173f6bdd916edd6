/*
 * True only for a non-null string of length above zero; " " counts as not empty.
 */
package com.mm.mmutil;

/**
 * String helpers.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
