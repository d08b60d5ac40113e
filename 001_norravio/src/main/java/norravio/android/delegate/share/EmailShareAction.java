/*
 * Builds an e-mail from string resources. The subject formats the object's name into a prefix. The
 * body formats the word for folder or file into another prefix and appends the share text. The
 * mail intent is then started with its first and last arguments null.
 */
package norravio.android.delegate.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;

import norravio.android.R;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.utils.IntentUtils;
import norravio.android.utils.ToastUtils;

/** Sends the published link in an e-mail: the object's name in the subject, the link in the text. */
public class EmailShareAction extends LinkShareAction {

    public EmailShareAction(NorravioObject object, Activity activity) {
        super(object, activity);
    }

    @Override
    public void performAction() {
        String name = getObject().getPath().getObjectName();
        String title = String.format(activity.getString(R.string.pub_email_title_prefix), name);
        // A NorravioDirectory gets the folder word, and any other object gets the file word.
        String kind = activity.getString(getObject() instanceof NorravioDirectory ? R.string.folder : R.string.file);
        String text = String.format(activity.getString(R.string.pub_email_message_prefix), kind) + getShareText();
        try {
            activity.startActivity(IntentUtils.makeSendMailIntent(null, title, text, null));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(activity, R.string.no_email_sender);
        }
    }
}
