/*
 * Stand-in for the string helper of Alibaba's UTDID SDK (com.ta.utdid2, not served by any registry): only the
 * member the app calls.
 */
package com.ta.utdid2.android.utils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
