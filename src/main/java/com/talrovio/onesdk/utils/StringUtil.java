/*
 * A null-tolerant conversion of any value to text.
 */
package com.talrovio.onesdk.utils;

public class StringUtil {

    /**
     * null gives "".
     */
    public static String toString(Object value) {
        return value == null ? "" : value.toString();
    }
}
