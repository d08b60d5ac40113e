/*
 * Wraps a Rect reference that can be replaced within the package.
 */
package norravio.android.widget;

import android.graphics.Rect;

public class RectHolder {
    Rect rect;

    public RectHolder(Rect rect) {
        this.rect = rect;
    }

    public Rect getRect() {
        return rect;
    }
}
