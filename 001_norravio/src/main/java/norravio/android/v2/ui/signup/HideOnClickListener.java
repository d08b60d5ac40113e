/*
 * Click listener that makes the clicked view invisible; INVISIBLE keeps the view's layout space,
 * unlike GONE.
 */
package norravio.android.v2.ui.signup;

import android.view.View;

class HideOnClickListener implements View.OnClickListener {
    final SignUpFragment fragment;

    HideOnClickListener(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        v.setVisibility(View.INVISIBLE);
    }
}
