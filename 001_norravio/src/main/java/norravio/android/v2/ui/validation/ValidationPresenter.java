package norravio.android.v2.ui.validation;

import io.zalmedor.appchooser.ui.base.BasePresenter;

/**
 * 输入合法性校验的主持者
 */
public interface ValidationPresenter extends BasePresenter {
    /**
     * 校验用户名是否合规
     *
     * @param text 输入的文本
     * @return 输入文本合规返回真
     */
    boolean validateUsername(String text);

    /**
     * 校验用户密码是否合规
     *
     * @param password 输入的文本
     * @return 输入文本合规返回真
     */
    boolean validatePassword(String password);

    /**
     * 校验邮箱是否合规
     *
     * @param text 输入的文本，为null时视为合规
     * @return 输入文本合规返回真
     */
    boolean validateEmail(String text);

    /**
     * 校验输入是否非空
     *
     * @param text 输入的文本
     * @return 输入文本非空返回真
     */
    boolean validateNotEmpty(String text);
}
