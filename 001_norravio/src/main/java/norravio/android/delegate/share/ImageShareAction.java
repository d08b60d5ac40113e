/*
 * Shares a downloaded image file with other apps, using a send intent or a view intent depending
 * on the scene.
 */
package norravio.android.delegate.share;

import androidx.fragment.app.FragmentActivity;

import norravio.android.AccountManager2;
import norravio.android.R;
import norravio.android.common.Preconditions2;
import norravio.android.dao.NorravioFile;
import norravio.android.utils.EmailIntentUtils;
import norravio.android.utils.FileUtils2;
import norravio.android.utils.ToastUtils;
import norravio.android.wxapi.WeChatApi;

public class ImageShareAction extends DownloadShareAction {
    private int scene;

    public ImageShareAction(NorravioFile file, FragmentActivity activity, int scene) {
        super(file, activity);
        Preconditions2.checkArgument(file.isImage());
        // Only scenes 0 and 1 are accepted, and each selects one intent in performAction.
        Preconditions2.checkArgument(scene == 0 || scene == 1);
        this.scene = scene;
    }

    @Override
    public void performAction() {
        WeChatApi api = WeChatApi.getInstance();
        // Both scenes require WeChat to be installed; otherwise a toast is shown and no intent
        // starts.
        if (!api.isWeChatInstalled()) {
            ToastUtils.showToast(activity, R.string.weixin_app_is_not_installed);
            return;
        }
        switch (scene) {
            // Scene 1 sends the file as a content URI with the share description text, and scene 0
            // builds a view intent for the file itself. Both rely on setFile having been called
            // first.
            case 1:
                String description = AccountManager2.getAppContext().getString(R.string.norravio_share);
                activity.startActivity(EmailIntentUtils.createSendIntent(description, FileUtils2.getUriForFileCompat(getFile())));
                break;
            case 0:
                activity.startActivity(EmailIntentUtils.createViewIntent(getFile()));
                break;
        }
    }
}
