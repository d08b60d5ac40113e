package com.tencent.tbs.license.reader;

import java.text.BreakIterator;

/**
 * Marks where lines may break in a run of text (ReaderLineBreaker's values: 1 allowed,
 * 2 mandatory, 3 prohibited), using the platform's line-break rules.
 */
public class NativeLineBreaker {
    public void breakLines(char[] chars, int length, String locale, byte[] breaks) {
        String text = new String(chars, 0, length);
        for (int i = 0; i < length; i++) {
            breaks[i] = 3;
        }
        BreakIterator it = locale == null ? BreakIterator.getLineInstance()
                : BreakIterator.getLineInstance(java.util.Locale.forLanguageTag(locale));
        it.setText(text);
        for (int b = it.next(); b != BreakIterator.DONE; b = it.next()) {
            if (b > 0 && b <= length) {
                char prev = chars[b - 1];
                breaks[b - 1] = (byte) (prev == '\n' ? 2 : 1);
            }
        }
    }
}
