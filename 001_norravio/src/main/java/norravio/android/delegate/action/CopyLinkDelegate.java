/*
 * Copies the object's text, taken from getText in ObjectDelegateBase, to the clipboard and then
 * shows a success toast.
 */
package norravio.android.delegate.action;

import android.app.Activity;
import android.text.ClipboardManager;

import norravio.android.R;
import norravio.android.dao.NorravioObject;
import norravio.android.model.json.InboxCollectDirectory;
import norravio.android.utils.ToastUtils;

public class CopyLinkDelegate
        extends ObjectDelegateBase {

    public CopyLinkDelegate(NorravioObject object, Activity activity) {
        super(object, activity);
    }

    @Override
    public void execute() {
        // The system service is looked up by the name InboxCollectDirectory.decode returns and
        // cast to android.text.ClipboardManager, the older clipboard API whose setText takes a
        // CharSequence.
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(
                InboxCollectDirectory.decode(""));
        clipboardManager.setText(getText());

        ToastUtils.showToast(activity, R.string.pub_link_copy_success);
    }
}
