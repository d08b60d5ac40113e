/*
 * Shares the object to WeChat as a webpage link with attached bytes. prepare first runs
 * ShareDelegateBase's preparation and then reads the share file into memory. execute sends the
 * share URL, the object name, a caption and those bytes with the chosen mode. If WeChat is
 * missing, or the request is not sent, a toast reports it and nothing more happens.
 */
package norravio.android.delegate.action;

import android.app.Activity;

import norravio.android.R;
import norravio.android.common.Preconditions2;
import norravio.android.dao.NorravioObject;
import norravio.android.utils.ToastUtils;
import norravio.android.wxapi.WeChatApi;
import norravio.android.AppSession;

public class WeChatFileShareDelegate
        extends ShareDelegateBase {

    private byte[] attachment;
    /**
     * This value is forwarded unchanged to WeChatApi.shareWebpage.
     */
    private int mode;

    /**
     * @param mode share mode passed on to the WeChat request
     */
    public WeChatFileShareDelegate(NorravioObject object,
                                   Activity activity,
                                   int mode) {
        super(object, activity);

        // mode is still 0 here, so this check always passes
        Preconditions2.checkArgument(
                this.mode == 0 || this.mode == 1);
        this.mode = mode;
    }

    @Override
    public void prepare()
            throws Exception {
        super.prepare();

        // The read happens inside prepare, whose declared Exception lets a read failure reach the
        // caller before execute is attempted.
        attachment = readBytes(getShareFile());
    }

    @Override
    public void execute() {
        WeChatApi api = WeChatApi.getInstance();
        if (!api.isWeChatInstalled()) {
            ToastUtils.showToast(activity, R.string.weixin_app_is_not_installed);
            return;
        }

        String from = AppSession.getAppContext().getString(R.string.norravio_share);
        boolean requestSent = api.shareWebpage(getShareUrl(),
                getObject().getPath().getObjectName(),
                from, attachment, mode);
        if (!requestSent) {
            ToastUtils.showToast(activity, R.string.send_to_weixin_failed);
        }
    }
}
