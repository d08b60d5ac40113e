/*
 * Lets any Fragment report messages by delegation instead of inheritance. The text-style show
 * methods all forward to showMessage, which logs and toasts through the held fragment's activity
 * while one is attached. It also carries two static string helpers, decode and unscramble.
 */
package norravio.android.v2.ui.base;

import androidx.core.util.Preconditions;
import androidx.fragment.app.Fragment;

import norravio.android.R;
import norravio.android.dao.XorStringDecoder;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.data.remote.api.GroupItemBean;
import norravio.android.v2.util.ErrorMessages;

public class FragmentDelegate {

    private static final String TAG = "NorraVioFragmentDelegate";
    private Fragment fragment;

    public FragmentDelegate(Fragment fragment) {
        // Throws at construction for a null fragment, so the instance methods always have a
        // fragment to query.
        this.fragment = Preconditions.checkNotNull(fragment, GroupItemBean.decode(""));
    }


    public void showText(String message) {
        showMessage(message);
    }
    public void showInfo(String message) {
        showMessage(message);
    }

    public void showNotice(String message) {
        showMessage(message);
    }

    public void showSnack(String message) {
        showMessage(message);
    }

    public void showNoNetwork() {
        showMessage(fragment.getString(R.string.no_network));
    }

    public void showTemporaryBlock() {
        showMessage(fragment.getString(R.string.verifyphone_block_temporarily_message));
    }

    public void showMessage(String message) {
        // Does nothing once the fragment has no activity, for example after it is detached.
        if (fragment != null && fragment.getActivity() != null) {
            ErrorMessages.log(TAG, XorStringDecoder.decode("") + message);
            ToastUtils.show(fragment.getActivity(), message);
        }
    }

    // Decodes a string whose characters are XOR-ed with two alternating keys.
    public static String decode(Object encoded) {
        // The argument must be a String: another type throws ClassCastException, and null throws
        // NullPointerException at length().
        String s = (String) encoded;
        int length = s.length();
        char[] chars = new char[length];
        // Walks from the last character backwards, two at a time: the character at i is XOR-ed
        // with 0x71 and the one before it with 0x27. Example: for length 3, index 2 gets 0x71 and
        // index 1 gets 0x27, then index 0 gets 0x71.
        int i = length - 1;
        while (i >= 0) {
            char c = s.charAt(i);
            int previous = i - 1;
            chars[i] = (char) (c ^ 0x71);
            // Reached only at index 0, which happens for odd lengths; for even lengths i drops
            // below 0 after the last pair.
            if (previous < 0) {
                break;
            }
            i -= 2;
            chars[previous] = (char) (s.charAt(previous) ^ 0x27);
        }
        return new String(chars);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String unscramble(Object s) {
        return (String) s;
    }
}
