package norravio.android.delegate.share;

import android.app.Activity;

import norravio.android.R;
import norravio.android.dao.NorravioObject;
import norravio.android.wxapi.QQShareHelper;

/** Shares the published link to QQ as a web page, with the object's type icon. */
public class QqShareAction extends IconShareAction {

    public QqShareAction(NorravioObject object, Activity activity) {
        super(object, activity);
    }

    @Override
    public void performAction() {
        String title = getObject().getPath().getObjectName();
        String description = activity.getString(R.string.norravio_share);
        QQShareHelper.getInstance().shareWebPage(activity, getUrl(), title, description,
                getIconFile().getAbsolutePath());
    }
}
