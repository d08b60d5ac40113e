package io.zalmedor.appchooser.ui.base;

/**
 * A view shown as a dialog, which its presenter may close.
 */
public interface BaseDialogView<P> extends BaseView<P> {
    void dismissDialog();
}
