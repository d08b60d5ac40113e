/*
 * On click, first hides the layout's bubble and then forwards the event to the layout's listener,
 * which must be non-null.
 */
package norravio.android.widget;

import android.view.View;

class MissionCenterClickListener implements View.OnClickListener {

    final MissionCenterLinearLayout linearLayout;

    MissionCenterClickListener(MissionCenterLinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    @Override
    public void onClick(View v) {
        linearLayout.setBubbleVisible(false);
        linearLayout.listener.onEvent();
    }
}
