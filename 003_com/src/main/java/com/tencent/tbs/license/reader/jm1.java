package com.tencent.tbs.license.reader;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** The sheet tab bar: one tab per sheet; a tab shows its sheet in the sheet view. */
public class jm1 extends LinearLayout {
    /** Height of the bar in pixels. */
    public static float c3 = 48f;

    /** The scale the bar was laid out at. */
    public float y2 = 1f;
    private final ik1 workbook;
    private km1 sheetView;

    public jm1(Context context, ik1 workbook) {
        super(context);
        this.workbook = workbook;
        setOrientation(HORIZONTAL);
    }

    public void setSheetSelectInterface(km1 view) {
        this.sheetView = view;
    }

    /** Size of the bar. */
    public void b(int width, int height) {
        setMinimumWidth(width);
        setMinimumHeight(height);
    }

    /** Shows one tab per sheet name; the shown sheet's tab is marked. */
    public void a(List<String> names) {
        removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(names.get(i));
            tab.setPadding(24, 8, 24, 8);
            tab.setOnClickListener(v -> select(index));
            addView(tab);
        }
        mark();
    }

    public void select(int index) {
        workbook.b(336, index);
        if (sheetView != null) {
            sheetView.showCell(0, 0);
        }
        mark();
    }

    private void mark() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(i == workbook.getActiveSheet() ? Color.WHITE : Color.LTGRAY);
        }
    }

    /** Drops the tabs. */
    public void a() {
        removeAllViews();
        sheetView = null;
    }
}
