package com.tencent.tbs.license.reader;

import android.content.Context;
import android.widget.LinearLayout;

/** The spreadsheet's frame: the tab bar over the sheet view, below the host's title bar. */
public class fd1 extends LinearLayout {
    private int scrollInitHeight;

    public fd1(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Keeps the content below the host's title bar. */
    public void setScrollInitHeight(int height) {
        scrollInitHeight = height;
        setPadding(0, height, 0, 0);
    }

    /** Whether the title area is shown. */
    public boolean b() {
        return scrollInitHeight > 0 && getVisibility() == VISIBLE;
    }

    public void a() {
        removeAllViews();
    }
}
