/*
 * Message view that can also close its own dialog after reporting.
 */
package norravio.android.v2.ui.base;

public interface BaseDialogView2<P extends ErrorPresenter> extends MessageView<P> {
    void dismissDialog();
}
