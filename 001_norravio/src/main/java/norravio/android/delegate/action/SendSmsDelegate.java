/*
 * Puts the object's text, from getText in ObjectDelegateBase, into an SMS compose intent and
 * starts it. If no messaging app can handle the intent, the ActivityNotFoundException is caught
 * and a toast says that no SMS sender is available.
 */
package norravio.android.delegate.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import norravio.android.R;
import norravio.android.dao.NorravioObject;
import norravio.android.utils.LogUtils;
import norravio.android.utils.ToastUtils;
import norravio.android.utils.IntentUtils;
import norravio.android.v2.util.MimeTypeHelper;
import norravio.android.wxapi.QqShareHelper;

public class SendSmsDelegate
        extends ObjectDelegateBase {

    public SendSmsDelegate(NorravioObject object, Activity activity) {
        super(object, activity);
    }

    @Override
    public void execute() {
        // No prepare work is added in this class, so execute needs only the text.
        Intent intent = IntentUtils.makeSendSMSIntent(getText());

        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logNoop(MimeTypeHelper.decode((Object) ""), QqShareHelper.decode(""));
            ToastUtils.showToast(activity, R.string.no_sms_sender);
        }
    }
}
