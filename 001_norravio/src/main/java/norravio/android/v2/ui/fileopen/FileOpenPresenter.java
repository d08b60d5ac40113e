/*
 * Opens any storage object, or opens a file with an explicit open-in-place choice.
 */
package norravio.android.v2.ui.fileopen;

import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;

public interface FileOpenPresenter {

    void openObject(NorravioObject object);

    void openFile(NorravioFile file, boolean openInPlace);
}
