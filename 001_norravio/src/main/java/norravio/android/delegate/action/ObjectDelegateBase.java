package norravio.android.delegate.action;

import android.app.Activity;
import android.text.TextUtils;

import norravio.android.R;
import norravio.android.common.Preconditions2;
import norravio.android.common.PublishedObjectInfo;
import norravio.android.connection.ConnectionApi;
import norravio.android.dao.NorravioObject;

/**
 * 对已发布对象的链接执行动作的代理基类：prepare() 取得对象的发布链接与访问密码
 */
public abstract class ObjectDelegateBase
        extends BaseActionDelegate {

    private String url;
    private String password;

    ObjectDelegateBase(NorravioObject object, Activity activity) {
        super(object, activity);
    }

    /** Publish the object (or read its published info) and keep its link */
    @Override
    public void prepare()
            throws Exception {
        Preconditions2.checkNotNull(getObject().getPath());
        PublishedObjectInfo info = ConnectionApi.getPublishedObjectInfo(getObject().getPath());
        url = info.getUrl();
        password = info.getPassword();
    }

    String getShareUrl() {
        return url;
    }

    /** @return the link, with its access password when the object has one */
    String getText() {
        if (TextUtils.isEmpty(password)) {
            return url;
        }
        return activity.getString(R.string.share_access_password_format, url, password);
    }
}
