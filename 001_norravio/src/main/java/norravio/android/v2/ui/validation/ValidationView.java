/*
 * Error hooks that the validation presenter calls, one for each rule that can fail. Each one shows
 * a message and returns nothing.
 */
package norravio.android.v2.ui.validation;

import io.zalmedor.appchooser.ui.base.BaseView;

/**
 * 输入校验结果的显示层
 */
public interface ValidationView extends BaseView<ValidationPresenter> {
    /**
     * 显示错误信息：输入名字为空
     */
    void showEmptyName();

    /**
     * 显示错误信息：输入名字过短
     */
    void showShortName();

    /**
     * 显示错误信息：输入名字过长
     */
    void showLongName();

    /**
     * 显示错误信息：输入名字不符合格式要求
     */
    void showInvalidName();

    /**
     * 显示错误信息：输入密码为空
     */
    void showEmptyPassword();
    /**
     * 显示错误信息：输入密码过短
     */
    void showShortPassword();
    /**
     * 显示错误信息：输入密码过长
     */
    void showLongPassword();

    /**
     * 显示错误信息：邮箱格式不正确
     */
    void showInvalidEmail();

    /**
     * ValidationPresenterImpl calls this from validateNotEmpty for any null or empty text, not
     * only for email fields.
     */
    void showEmptyEmail();

}
