package com.tencent.tbs.license.reader;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/** Splits text at any of the given delimiter chars, dropping empty and trimming the pieces. */
public final class StringSplitter {
    private StringSplitter() {
    }

    public static String[] split(String s, String delimiters) {
        List<String> parts = new ArrayList<String>();
        if (s != null) {
            StringTokenizer t = new StringTokenizer(s, delimiters);
            while (t.hasMoreTokens()) {
                String p = t.nextToken().trim();
                if (p.length() > 0) {
                    parts.add(p);
                }
            }
        }
        return parts.toArray(new String[0]);
    }
}
