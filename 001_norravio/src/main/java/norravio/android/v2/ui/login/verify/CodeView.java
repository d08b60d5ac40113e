package norravio.android.v2.ui.login.verify;

import io.zalmedor.appchooser.ui.base.BaseDialogView;

public interface CodeView extends BaseDialogView<CodePresenter> {
	void clearInput();
	void showError();
	void onCodeVerified(String code);
}
