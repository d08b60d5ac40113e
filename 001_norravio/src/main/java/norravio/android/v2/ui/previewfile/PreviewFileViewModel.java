/*
 * Holds the file to preview in a ViewModel so it survives configuration changes. setFile rejects
 * null, so getFile returns null only before the first setFile.
 */
package norravio.android.v2.ui.previewfile;

import androidx.lifecycle.ViewModel;

import norravio.android.common.Preconditions2;
import norravio.android.dao.NorravioFile;

public class PreviewFileViewModel extends ViewModel {
    private NorravioFile file;

    public NorravioFile getFile() {
        return file;
    }

    public void setFile(NorravioFile file) {
        Preconditions2.checkNotNull(file);
        this.file = file;
    }
}
