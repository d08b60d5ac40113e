package norravio.android.delegate.action;

import androidx.fragment.app.FragmentActivity;

import java.io.File;

import norravio.android.dao.NorravioObject;
import norravio.android.utils.FileOpener;

public class OpenFileDelegate
        extends FileDelegateBase {

    private final FileOpener fileOpener;

    public OpenFileDelegate(NorravioObject object, FragmentActivity activity) {
        super(object, activity);

        fileOpener = new FileOpener(activity);
    }

    @Override
    public void execute() {
        File file = getFile();
        fileOpener.open(file, file.getName(), null, null);
    }
}
