/*
 * Combines the BasePresenter and FileOpenPresenter contracts and adds four methods: three take a
 * NorravioFile and one takes a NorravioObject.
 */
package norravio.android.v2.ui.previewfile;

import io.zalmedor.appchooser.ui.base.BasePresenter;

import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.v2.ui.fileopen.FileOpenPresenter;

public interface PreviewFilePresenter2 extends BasePresenter, FileOpenPresenter {
    void openPreview(NorravioFile file);
    void showDownloadPrompt(NorravioFile file);
    void showSavePrompt(NorravioFile file);
    void showObjectDetails(NorravioObject object);
}
