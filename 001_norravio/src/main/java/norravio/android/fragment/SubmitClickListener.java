/*
 * Click handler that reads the enterprise login fragment's input text at click time and passes it
 * to the fragment's submit method.
 */
package norravio.android.fragment;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final EnterpriseLoginFragment owner;

    SubmitClickListener(EnterpriseLoginFragment fragment) {
        owner = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        owner.submit(owner.input.getText().toString());
    }
}
