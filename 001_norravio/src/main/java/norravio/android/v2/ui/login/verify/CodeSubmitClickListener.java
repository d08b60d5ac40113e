package norravio.android.v2.ui.login.verify;

import android.view.View;
import android.widget.EditText;

class CodeSubmitClickListener implements View.OnClickListener {
	final CodeInputDialog view;
    final EditText input;

    CodeSubmitClickListener(CodeInputDialog view, EditText input) {
        this.view = view;
        this.input = input;
	}

	@Override
	public void onClick(View view) {
		((CodePresenter) this.view.mPresenter).verifyCode(this.input.getText().toString());
	}
}
