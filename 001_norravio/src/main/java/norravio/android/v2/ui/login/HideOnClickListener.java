/*
 * Click handler that makes whichever view was clicked INVISIBLE, so it stops drawing but keeps its
 * space in the layout.
 */
package norravio.android.v2.ui.login;

import android.view.View;

class HideOnClickListener implements View.OnClickListener {
    HideOnClickListener(final LoginActivity activity) {
        super();
        this.activity = activity;
    }

    final LoginActivity activity;

    @Override
    public void onClick(final View view) {
        view.setVisibility(View.INVISIBLE);
    }
}
