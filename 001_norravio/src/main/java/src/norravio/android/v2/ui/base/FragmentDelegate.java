/*
 * Lets a fragment show error and info messages by composition instead of inheritance. Every show
 * method goes through displayMessage, which logs the text and toasts it on the wrapped fragment's
 * activity.
 */
package norravio.android.v2.ui.base;

import androidx.core.util.Preconditions;
import androidx.fragment.app.Fragment;

import norravio.android.R;
import norravio.android.model.json.NSLink;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.util.DebugLog;
import norravio.android.wxapi.WeChatApi;

public class FragmentDelegate {
    private static final String TAG = "NorraVioFragmentDelegate";
    private Fragment fragment;

    public FragmentDelegate(Fragment fragment) {
        // androidx checkNotNull throws NullPointerException for a null fragment, so construction
        // fails at once.
        this.fragment = Preconditions.checkNotNull(fragment, WeChatApi.decode(""));
    }

    public void showErrorMessage(String message) {
        displayMessage(message);
    }

    public void showInfo(String message) {
        displayMessage(message);
    }

    public void showAlert(String message) {
        displayMessage(message);
    }

    public void showFailure(String message) {
        displayMessage(message);
    }

    public void showNoNetworkError() {
        displayMessage(fragment.getString(R.string.no_network));
    }

    public void showTemporarilyBlocked() {
        displayMessage(fragment.getString(R.string.verifyphone_block_temporarily_message));
    }

    public void displayMessage(String message) {
        // A detached fragment, whose activity is null, shows and logs nothing.
        if (fragment != null && fragment.getActivity() != null) {
            DebugLog.logError(TAG, NSLink.decode("") + message);
            ToastUtils.showText(fragment.getActivity(), message);
        }
    }
}
