/*
 * Plain stand-in for the bespoke Apache POI fork bundled with the reader plug-in (its
 * org.apache.poi.hslf/hwpf classes and the AndroidAWT bridge under org.apache.poi.external), which
 * no registry serves. Only the members the plug-in calls; the Office binary engines themselves
 * (PowerPoint slides, Word to HTML) are not rebuilt.
 */
package org.apache.poi.hwpf.converter;

public class WordToHtmlUtils {
    /** Whether e-mail addresses and phone numbers in the text become links. */
    public static boolean IS_EMAIL_TEL_CHECK_ENABLE = true;
}
