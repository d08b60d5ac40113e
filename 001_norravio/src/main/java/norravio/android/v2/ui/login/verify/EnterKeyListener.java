package norravio.android.v2.ui.login.verify;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class EnterKeyListener implements View.OnKeyListener {
	final CodeInputDialog view;
    final EditText input;

    EnterKeyListener(CodeInputDialog view, EditText input) {
        this.view = view;
        this.input = input;
    }

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			((CodePresenter) this.view.mPresenter).verifyCode(this.input.getText().toString());
		}
		return false;
	}
}
