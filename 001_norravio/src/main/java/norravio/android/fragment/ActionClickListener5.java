/*
 * Click listener that calls performAction on the ActionTarget given at construction, once for
 * every click.
 */
package norravio.android.fragment;

import android.view.View;

class ActionClickListener5 implements View.OnClickListener {
    final ActionTarget owner;

    ActionClickListener5(ActionTarget owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.performAction();
    }
}
