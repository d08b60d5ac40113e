/*
 * Builds one bottom-bar tab as a TextView with the icon drawn above the title. Its color state
 * list and background resource are read from the owning bar when the view is created.
 */
package norravio.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class BottomBarTab {

    final BottomBar bar;

    private CharSequence title;

    private Drawable icon;

    public BottomBarTab(BottomBar bar, CharSequence title, Drawable icon) {
        this.bar = bar;
        this.title = title;
        this.icon = icon;
    }

    public View createView() {
        Context context = bar.getContext();
        TextView tab = new TextView(context);
        tab.setLayoutParams(
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 6 dp to pixels, rounding to the nearest pixel. At density 2.75 this is 16.5 +
        // 0.5 = 17 px.
        int paddingTop = (int) (density * 6 + 0.5f);
        tab.setPadding(0, paddingTop, 0, 0);
        tab.setGravity(Gravity.CENTER_HORIZONTAL);
        tab.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        tab.setText(title);
        tab.setTextColor(bar.tabColorStateList);
        tab.setBackgroundResource(bar.tabBackgroundRes);
        return tab;
    }

}
