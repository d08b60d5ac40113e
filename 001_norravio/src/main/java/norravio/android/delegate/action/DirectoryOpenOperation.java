/*
 * Opens a directory object in the file explorer. prepare does nothing, so execute depends on no
 * earlier work.
 */
package norravio.android.delegate.action;

import android.app.Activity;

import norravio.android.NorravioExplorer;
import norravio.android.dao.NorravioObject;

/**
 * 在文件浏览界面中打开目录
 */
public class DirectoryOpenOperation
        extends BaseActionDelegate {

    public DirectoryOpenOperation(NorravioObject object, Activity activity) {
        super(object, activity);
    }

    /** Nothing to prepare: the explorer lists the directory itself */
    @Override
    public void prepare() {
    }

    @Override
    public void execute() {
        // Hands over the whole object, not just its path.
        NorravioExplorer.openNsObject(activity, getObject());
    }
}
