/*
 * Shares a downloaded image through QQShareHelper, passing a share caption from resources and the
 * absolute path of the file stored through setFile.
 */
package norravio.android.delegate.action;

import androidx.fragment.app.FragmentActivity;

import norravio.android.R;
import norravio.android.common.Preconditions2;
import norravio.android.dao.NorravioFile;
import norravio.android.wxapi.QQShareHelper;

public class ShareImageDelegate
        extends FileDelegateBase {

    public ShareImageDelegate(NorravioFile file, FragmentActivity activity) {
        super(file, activity);

        // Only image files are accepted. The check runs after the base constructor has already
        // null-checked the file and stored it.
        Preconditions2.checkArgument(file.isImage());
    }

    @Override
    public void execute() {
        QQShareHelper.getInstance().shareImage(
                activity,
                activity.getString(R.string.norravio_share),
                getFile().getAbsolutePath());
    }
}
