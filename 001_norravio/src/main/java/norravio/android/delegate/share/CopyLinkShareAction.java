/*
 * Puts the text from getShareText on the system clipboard and confirms the copy with a toast.
 */
package norravio.android.delegate.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import norravio.android.R;
import norravio.android.dao.NorravioObject;
import norravio.android.utils.ToastUtils;

/** Copies the published link (with its access password) to the clipboard. */
public class CopyLinkShareAction extends LinkShareAction {

    public CopyLinkShareAction(NorravioObject object, Activity activity) {
        super(object, activity);
    }

    @Override
    public void performAction() {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(getShareText());
        // The success toast is shown unconditionally once setText returns.
        ToastUtils.showToast(activity, R.string.pub_link_copy_success);
    }
}
