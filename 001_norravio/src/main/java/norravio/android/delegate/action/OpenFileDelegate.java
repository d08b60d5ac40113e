/*
 * Opens the downloaded file by handing the object's path and the file stored through
 * FileDelegateBase to the same-named opener class in the parent delegate package.
 */
package norravio.android.delegate.action;

import androidx.fragment.app.FragmentActivity;

import java.io.File;

import norravio.android.dao.NorravioObject;

public class OpenFileDelegate
        extends FileDelegateBase {

    /**
     * This name is fully qualified because this class shares its simple name with the opener it
     * wraps.
     */
    private final norravio.android.delegate.OpenFileDelegate fileOpener;

    public OpenFileDelegate(NorravioObject object, FragmentActivity activity) {
        super(object, activity);

        fileOpener = new norravio.android.delegate.OpenFileDelegate(activity);
    }

    @Override
    public void execute() {
        File file = getFile();
        fileOpener.openDownloadedFile(getObject().getPath(), file);
    }
}
