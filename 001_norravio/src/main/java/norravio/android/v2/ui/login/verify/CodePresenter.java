package norravio.android.v2.ui.login.verify;

import io.zalmedor.appchooser.ui.base.BasePresenter;

public interface CodePresenter extends BasePresenter {
	void verifyCode(String code);
}
