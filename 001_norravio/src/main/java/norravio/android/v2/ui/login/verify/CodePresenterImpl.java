package norravio.android.v2.ui.login.verify;

import androidx.core.util.Preconditions;

import norravio.android.dao.LANSyncTask;
import norravio.android.utils.LocalStrings;

class CodePresenterImpl implements CodePresenter {
	private CodeView view;

	CodePresenterImpl(CodeView view) {
		this.view = Preconditions.checkNotNull(view, LANSyncTask.decodeString(""));
		this.view.setPresenter(this);
	}

	@Override
	public void subscribe() {

	}

	@Override
	public void unsubscribe() {

	}

	@Override
	public void verifyCode(String code) {
		if (!code.matches(LocalStrings.decodeString(""))) {
			view.showError();
		} else {
			view.onCodeVerified(code);
			view.dismissDialog();
		}
	}
}
