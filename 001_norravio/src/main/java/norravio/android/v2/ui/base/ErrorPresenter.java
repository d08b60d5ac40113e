package norravio.android.v2.ui.base;

import io.zalmedor.appchooser.ui.base.BasePresenter;

public interface ErrorPresenter extends BasePresenter {
    /**
     * Handles the given error by showing a message on the view.
     *
     * @param error the error to handle
     */
    void onError(Throwable error);
}
