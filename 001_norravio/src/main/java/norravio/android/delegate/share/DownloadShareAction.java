/*
 * Share action whose preparation opens a download dialog for the object. The downloaded file
 * arrives later through setFile, and getFile returns null until then.
 */
package norravio.android.delegate.share;

import androidx.fragment.app.FragmentActivity;

import java.io.File;

import norravio.android.dao.NorravioObject;
import norravio.android.fragment.DownloadFileDialogFragment;

public abstract class DownloadShareAction extends BaseShareAction {
    private static final String dialogTag = "tag_download_file_dialog";
    /**
     * The same activity as the base field, kept with its FragmentActivity type because showing the
     * dialog needs getSupportFragmentManager.
     */
    private FragmentActivity activity2;
    private File file;

    DownloadShareAction(NorravioObject object, FragmentActivity activity) {
        super(object, activity);
        this.activity2 = activity;
    }

    @Override
    public void prepare() throws Exception {
        DownloadFileDialogFragment.newInstance(getObject(), 3).show(activity2.getSupportFragmentManager(), dialogTag);
    }

    public void setFile(File file) {
        this.file = file;
    }

    File getFile() {
        return file;
    }
}
