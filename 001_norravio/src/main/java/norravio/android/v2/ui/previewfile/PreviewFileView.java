/*
 * Contract for the preview screen's view: the callbacks that the presenter and the Rx helpers use
 * to show a preview, report outcomes, ask for a download, or close the screen. It extends the
 * file-open view, so one implementation serves both this presenter and its FileOpenPresenterImpl
 * delegate.
 */
package norravio.android.v2.ui.previewfile;

import io.zalmedor.appchooser.ui.base.BaseView;

import java.io.File;

import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.v2.ui.fileopen.FileOpenView;

public interface PreviewFileView extends BaseView<PreviewFilePresenter>, FileOpenView {
    void showPreview(NorravioFile file, File localFile);

    void showUnauthorized();

    void showSandboxDenied();

    void showError(Throwable ex);

    void onLoadComplete();

    void showObjectNotFound();

    /**
     * Receives the file whose cached copy is absent or is not a regular file.
     */
    void showLocalFileMissing(NorravioFile object);

    void showConnectionError();

    void openDirectory(NorravioDirectory parent);

    void onFileReady(NorravioFile file, File target);

    void openWithChooser(NorravioFile file, File target, boolean ignorePreview);

    void downloadToOpen(NorravioFile file, boolean ignorePreview);

    void onDownloadRequired(NorravioFile file);

    void showFile(NorravioFile file);

    void showCannotViewError(NorravioFile file);

    void closeScreen();

    void showParentMissing();

    void showNetworkError();

    void showProgress();

    void showNoPermission();

    void downloadToSaveAs(NorravioFile file);

    void saveAs(NorravioFile file, File target);

    void showEditButton(String title);
}
