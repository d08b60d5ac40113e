package norravio.android.v2.ui.signup;

import norravio.android.v2.ui.base.ErrorHandler;

/**
 * 注册逻辑的 Presenter
 */
public interface SignUpPresenter extends ErrorHandler {

    /**
     * 开始注册过程
     */
    void register(String email, String password, String nickname, String cookie);

    /**
     * 提交表单
     */
    void submitForm(String email, String password, String nickname);
}
