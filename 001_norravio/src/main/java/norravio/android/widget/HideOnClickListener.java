/*
 * On click, hides the clicked view with GONE, which frees its space, and asks the enclosing layout
 * to measure again.
 */
package norravio.android.widget;

import android.view.View;

class HideOnClickListener implements View.OnClickListener {

    final MissionCenterLinearLayout layout;

    HideOnClickListener(MissionCenterLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        view.setVisibility(View.GONE);
        layout.requestLayout();
    }
}
