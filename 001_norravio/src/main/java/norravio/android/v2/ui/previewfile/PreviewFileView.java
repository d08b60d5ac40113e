package norravio.android.v2.ui.previewfile;

import io.zalmedor.appchooser.ui.base.BaseView;

import java.io.File;

import norravio.android.dao.NorravioFile;
import norravio.android.v2.ui.fileopen.FileOpenView;

public interface PreviewFileView extends BaseView<PreviewFilePresenter>, FileOpenView {
    void showPreview(NorravioFile file, File localFile);

    void showUnauthorized();

    void showSandboxDenied();

    void showError(Throwable ex);

    void onLoadComplete();

    void showObjectNotFound();

    void showLocalFileMissing(NorravioFile object);

    void showConnectionError();
}
