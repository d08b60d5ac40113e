/*
 * Shares an object as a published link. prepare asks ConnectionApi for the object's published URL
 * and password, and performAction sends them as plain text through the system chooser, titled with
 * the object name.
 */
package norravio.android.delegate.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import norravio.android.R;
import norravio.android.common.Preconditions2;
import norravio.android.common.PublishedObjectInfo;
import norravio.android.connection.ConnectionApi;
import norravio.android.dao.NorravioObject;

public class LinkShareAction extends BaseShareAction {
    /**
     * Both fields stay null until prepare succeeds.
     */
    private String url;
    private String password;

    public LinkShareAction(NorravioObject object, Activity activity) {
        super(object, activity);
    }

    @Override
    public void prepare() throws Exception {
        Preconditions2.checkNotNull(getObject());
        Preconditions2.checkNotNull(getObject().getPath());
        PublishedObjectInfo info = ConnectionApi.getPublishedObjectInfo(getObject().getPath());
        this.url = info.getUrl();
        this.password = info.getPassword();
    }

    /** Hands the link (with its access password) to any app that takes text. */
    @Override
    public void performAction() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getShareText());
        activity.startActivity(Intent.createChooser(intent, getObject().getPath().getObjectName()));
    }

    String getUrl() {
        return url;
    }

    String getShareText(){
        // With no password, whether null or empty, the text is the bare URL. Otherwise the URL and
        // password are filled into the share_access_password_format string.
        if (TextUtils.isEmpty(password)) {
            return url;
        } else {
            return activity.getString(R.string.share_access_password_format, url, password);
        }
    }
}
