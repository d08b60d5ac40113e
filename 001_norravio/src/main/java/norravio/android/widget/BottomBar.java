/*
 * Lays its tabs out left to right in the order they are added, and each tab's click listener
 * carries the index the tab was added at. Selection is only a view state: setSelectedTab marks one
 * child selected and clears the rest.
 */
package norravio.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** A row of equal-width tabs (title over icon) at the bottom of a screen; a tap reports the tab's index. */
public class BottomBar extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    ColorStateList tabColorStateList = ColorStateList.valueOf(Color.DKGRAY);
    int tabBackgroundRes;
    OnTabSelectedListener tabSelectedListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabColorStateList(ColorStateList colors) {
        this.tabColorStateList = colors;
    }

    public void setTabBackgroundRes(int resId) {
        this.tabBackgroundRes = resId;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    public void addTab(CharSequence title, Drawable icon) {
        View tab = new BottomBarTab(this, title, icon).createView();
        // The index is read before addView, so it is the new tab's position: the first tab gets 0
        // and the third gets 2.
        tab.setOnClickListener(new TabClickListener(this, getChildCount()));
        addView(tab);
    }

    public void setSelectedTab(int index) {
        // An index outside 0 to getChildCount() - 1 leaves every tab unselected.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
