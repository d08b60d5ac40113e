package norravio.android.v2.service.uploadfiles;

import io.zalmedor.appchooser.ui.base.BaseView;

import norravio.android.dao.TransferTask;

/**
 * View part of upload file, listener for upload task by implemented the interface.
 *
 */
public interface UploadFilesView extends BaseView<UploadFilesPresenter> {
    /**
     * Login is required.
     */
    void showLoginRequired();

    /**
     * Show upload task info.
     */
    void showTransTask(TransferTask task);
}
