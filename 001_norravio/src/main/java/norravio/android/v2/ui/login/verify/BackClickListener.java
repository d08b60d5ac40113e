package norravio.android.v2.ui.login.verify;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final CodeInputDialog view;

	BackClickListener(CodeInputDialog view) {
		this.view = view;
}

	@Override
	public void onClick(View view) {
		this.view.clearInput();
	}
}
