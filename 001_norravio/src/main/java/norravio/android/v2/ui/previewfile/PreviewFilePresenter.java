/*
 * Contract for the preview screen's presenter: the file-open presenter's operations plus actions
 * on the shown file or object, each receiving that file or object as an argument rather than
 * holding it as state.
 */
package norravio.android.v2.ui.previewfile;

import io.zalmedor.appchooser.ui.base.BasePresenter;

import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.v2.ui.fileopen.FileOpenPresenter;

public interface PreviewFilePresenter extends BasePresenter, FileOpenPresenter {
    void openFile(NorravioFile file);

    void verifyPhone(NorravioFile file);

    void syncObject(NorravioObject object);

    void checkEditable(NorravioFile file);

    void download(NorravioFile file);

    void share(NorravioFile file);

    void openWith(NorravioFile file, boolean ignorePreview);

    void delete(NorravioObject object);
}
