/*
 * Holds what drawing one page needs: its index, style groups by id, and one translucent highlight
 * paint returned to every caller.
 */
package com.tencent.mttreader;

import android.graphics.Color;
import android.graphics.Paint;

import com.tencent.tbs.license.reader.GroupParent;

import java.util.HashMap;
import java.util.Map;

/** What drawing a page needs: which page it is, the style rules by id, the highlight paint. */
public class DrawInfo {
    private int pageIndex;
    private final Map<Integer, GroupParent> groups = new HashMap<Integer, GroupParent>();
    private final Paint highlightPaint = new Paint();

    public DrawInfo() {
        // Alpha 0x40 keeps the highlight translucent, so the text under it still shows.
        highlightPaint.setColor(Color.argb(0x40, 0x33, 0x99, 0xff));
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void putGroupParent(int id, GroupParent group) {
        groups.put(id, group);
    }

    public GroupParent getGroupParent(int id) {
        GroupParent g = groups.get(id);
        // A missing id gives a new, empty GroupParent rather than null; that object is not stored
        // in the map.
        return g != null ? g : new GroupParent(null, "");
    }

    public Paint getHighlightPaint() {
        return highlightPaint;
    }
}
