/*
 * On click, submits the server input field's current text to the host fragment, untrimmed.
 */
package norravio.android.fragment;

import android.view.View;

class InputSubmitListener implements android.view.View.OnClickListener {
    final ServerInputFragment host;

    InputSubmitListener(ServerInputFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.submit(host.serverInput.getText().toString());
    }
}
