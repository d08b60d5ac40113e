/*
 * Shares an object's published link to WeChat as a webpage card. The card uses the object name as
 * title, the shared description text, and the icon image bytes loaded during prepare.
 */
package norravio.android.delegate.share;

import android.app.Activity;

import norravio.android.AccountManager2;
import norravio.android.R;
import norravio.android.common.Preconditions2;
import norravio.android.dao.NorravioObject;
import norravio.android.utils.ToastUtils;
import norravio.android.wxapi.WeChatApi;

public class WeixinShareAction extends IconShareAction {
    private int scene;
    private byte[] imageBytes;

    public WeixinShareAction(NorravioObject object, Activity activity, int scene) {
        super(object, activity);
        Preconditions2.checkArgument(this.scene == 0 || this.scene == 1);
        this.scene = scene;
    }

    @Override
    public void prepare() throws Exception {
        super.prepare();
        // Runs after the link and icon are ready, so the icon file exists when it is read.
        imageBytes = readBytes(getIconFile());
    }

    @Override
    public void performAction() {
        WeChatApi api = WeChatApi.getInstance();
        if (!api.isWeChatInstalled()) {
            ToastUtils.showToast(activity, R.string.weixin_app_is_not_installed);
            return;
        }
        String title = getObject().getPath().getObjectName();
        String description = AccountManager2.getAppContext().getString(R.string.norravio_share);
        // A false result from shareWebpage only shows a failure toast.
        if (!api.shareWebpage(getUrl(), title, description, imageBytes, scene)) {
            ToastUtils.showToast(activity, R.string.send_to_weixin_failed);
        }
    }
}
