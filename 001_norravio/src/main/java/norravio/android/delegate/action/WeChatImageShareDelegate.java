/*
 * Shares a downloaded image once WeChat is found to be installed, choosing between two system
 * intents by mode. Mode 0 starts a view intent on the local file. Mode 1 starts a send intent that
 * carries a caption and a Uri for the file. The constructor rejects non-image files and any mode
 * other than 0 or 1, so the default branch in execute is not reached.
 */
package norravio.android.delegate.action;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import norravio.android.R;
import norravio.android.common.Preconditions2;
import norravio.android.dao.NorravioFile;
import norravio.android.utils.FileUtils2;
import norravio.android.utils.ToastUtils;
import norravio.android.utils.EmailIntentUtils;
import norravio.android.wxapi.WeChatApi;
import norravio.android.AppSession;

public class WeChatImageShareDelegate
        extends FileDelegateBase {

    private int mode;

    /**
     * @param mode 0 sends the image with an image intent,
     *             1 sends it with a share intent
     */
    public WeChatImageShareDelegate(NorravioFile file,
                                    FragmentActivity activity,
                                    int mode) {
        super(file, activity);

        Preconditions2.checkArgument(file.isImage());
        Preconditions2.checkArgument(
                mode == 0 || mode == 1);

        this.mode = mode;
    }

    @Override
    public void execute() {
        // The installed check comes first, so neither intent is started when WeChat is missing;
        // the toast explains why.
        if (!WeChatApi.getInstance().isWeChatInstalled()) {
            ToastUtils.showToast(activity, R.string.weixin_app_is_not_installed);
            return;
        }

        switch (mode) {
        case 0:
            activity.startActivity(EmailIntentUtils.createViewIntent(getFile()));
            break;
        case 1:
            Context context = AppSession.getAppContext();
            String title = context.getString(R.string.norravio_share);
            Intent intent = EmailIntentUtils.createSendIntent(
                    title, FileUtils2.getUriForFileCompat(getFile()));
            activity.startActivity(intent);
            break;
        default:
            break;
        }
    }
}
