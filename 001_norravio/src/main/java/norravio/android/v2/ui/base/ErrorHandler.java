package norravio.android.v2.ui.base;

import io.zalmedor.appchooser.ui.base.BasePresenter;

/**
 * This represents a component which is capable of handling
 * different kinds of errors.
 * This can be the presenter or the controller depending on the structure.
 */
public interface ErrorHandler extends BasePresenter {

    /**
     * Handles the error and output it.
     *
     * @param error the error
     */
    void handleError(Throwable error);
}
