/*
 * Sends the object's downloaded local file as an email attachment. FileDelegateBase.prepare shows
 * the download dialog, and execute relies on setFile having stored the file before it runs. The
 * subject and body come from string resources formatted around the object's name.
 */
package norravio.android.delegate.action;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.XorStringDecoder;
import norravio.android.provider.DocumentIdParser;
import norravio.android.utils.LogUtils;
import norravio.android.utils.ToastUtils;
import norravio.android.utils.IntentUtils;

public class EmailAttachmentDelegate
        extends FileDelegateBase {

    public EmailAttachmentDelegate(NorravioObject object,
                                   FragmentActivity activity) {

        super(object, activity);
    }

    @Override
    public void execute() {
        NorravioPath path = getObject().getPath();
        // No recipient is given. String.format fills each resource template with the object name,
        // so a file named report.pdf puts report.pdf into both the subject and the body text.
        Intent intent = IntentUtils.makeSendMailIntent(null,
                String.format(
                        activity.getString(R.string.pub_email_title_prefix),
                        path.getObjectName()),
                String.format(
                        activity.getString(R.string.pub_attachment_message_prefix),
                        path.getObjectName()),
                getFile());

        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logNoop(XorStringDecoder.decode(""), DocumentIdParser.hasTwoSegments(""));
            ToastUtils.showToast(activity, R.string.no_email_sender);
        }
    }
}
