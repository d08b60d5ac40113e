/*
 * Holds one PDF page's size as a PointF, its index and its text objects; the presenter fills it
 * and the page adapter reads it. It also carries a static XOR string helper.
 */
package norravio.android.v2.ui.pdf;

import android.graphics.PointF;

import java.util.List;

import norravio.android.libxpdf.TextObject;

public class PdfPage {

    /**
     * Walks backwards from the last character, XORing it with 0x7C and the one before it with
     * 0x03, alternating. Index 0 takes 0x7C for odd lengths and 0x03 for even. A non-String
     * argument throws on the cast.
     */
    public static String xorDecode(Object o) {
        String input = (String) o;
        char[] chars = new char[input.length()];
        for (int i = chars.length - 1; i >= 0; i--) {
            chars[i] = (char) (input.charAt(i) ^ 0x7C);
            if (i - 1 >= 0) {
                i--;
                chars[i] = (char) (input.charAt(i) ^ 0x03);
            }
        }

        return new String(chars);
    }

    private PointF point;
    private int pageIndex;
    private List<TextObject> textObjects;

    public PointF getPoint() {
        return point;
    }

    public void setPoint(PointF point) {
        this.point = point;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<TextObject> getTextObjects() {
        return textObjects;
    }

    public void setTextObjects(List<TextObject> textObjects) {
        this.textObjects = textObjects;
    }
}
