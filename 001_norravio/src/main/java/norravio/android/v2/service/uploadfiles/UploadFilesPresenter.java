/*
 * Presenter contract for the upload service: upload the last opened file, run pending transfers,
 * and cancel work.
 */
package norravio.android.v2.service.uploadfiles;

import io.zalmedor.appchooser.ui.base.BasePresenter;

/**
 * Presenter part of uploading service
 *
 */
public interface UploadFilesPresenter extends BasePresenter {
    void uploadLastOpenedFile();

    boolean hasPendingTransfers();

    void cancel();
}
