/*
 * Builds an SMS intent from the share text that LinkShareAction supplies and starts it from the
 * given activity. When no app on the device can handle the intent, a toast reports it and the
 * exception does not escape.
 */
package norravio.android.delegate.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;

import norravio.android.R;
import norravio.android.dao.NorravioObject;
import norravio.android.utils.IntentUtils;
import norravio.android.utils.ToastUtils;

/** Sends the published link in a short message. */
public class SmsShareAction extends LinkShareAction {

    public SmsShareAction(NorravioObject object, Activity activity) {
        super(object, activity);
    }

    @Override
    public void performAction() {
        try {
            activity.startActivity(IntentUtils.makeSendSMSIntent(getShareText()));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(activity, R.string.no_sms_sender);
        }
    }
}
