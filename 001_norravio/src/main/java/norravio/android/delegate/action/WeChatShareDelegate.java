/*
 * Sends a webpage share through QQShareHelper. It passes the share URL and share file from
 * ShareDelegateBase, with the object's name as title and a caption from resources as description.
 */
package norravio.android.delegate.action;

import android.app.Activity;

import norravio.android.R;
import norravio.android.dao.NorravioObject;
import norravio.android.wxapi.QQShareHelper;

public class WeChatShareDelegate
        extends ShareDelegateBase {

    public WeChatShareDelegate(NorravioObject object, Activity acitvity) {
        super(object, acitvity);
    }

    @Override
    public void execute() {
        String title = getObject().getPath().getObjectName();
        String desp = activity.getString(R.string.norravio_share);
        String filepath = getShareFile().getAbsolutePath();

        QQShareHelper.getInstance().shareWebPage(activity,
                getShareUrl(), title, desp, filepath);
    }
}
