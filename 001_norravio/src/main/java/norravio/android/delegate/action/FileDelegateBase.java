/*
 * Base for actions that need a local file for the object. prepare shows a DownloadDialogFragment
 * for the object. The file must then be stored with setFile before execute runs, because getFile
 * only returns what was stored and is null until then. The FragmentActivity is kept as its own
 * field because showing the dialog needs its support fragment manager.
 */
package norravio.android.delegate.action;

import androidx.fragment.app.FragmentActivity;

import java.io.File;

import norravio.android.dao.NorravioObject;
import norravio.android.fragment.DownloadDialogFragment;

/**
 * 为已下载的本地文件执行同一动作代理基类
 */
public abstract class FileDelegateBase
        extends BaseActionDelegate {

    /**
     * A fixed tag under which the fragment manager registers the dialog.
     */
    private static final String DOWNLOAD_DIALOG_TAG = "tag_download_file_dialog";

    private FragmentActivity fragmentActivity;
    private File file;

    FileDelegateBase(NorravioObject object, FragmentActivity activity) {
        super(object, activity);

        fragmentActivity = activity;
    }

    /** Download the file first */
    @Override
    public void prepare()
            throws Exception {
        DownloadDialogFragment dialogFragment =
                DownloadDialogFragment.newInstance(getObject(), 3);
        dialogFragment.show(
                fragmentActivity.getSupportFragmentManager(), DOWNLOAD_DIALOG_TAG);
    }

    public void setFile(File file) {
        this.file = file;
    }

    File getFile() {
        return file;
    }
}
