/*
 * Shows the VerifyCoder library's captcha WebView inside an AlertDialog built from a string passed
 * as an argument. The verification result goes to verifyListener, a VerifyResultListener holding
 * this fragment. A hosting context that implements VerifyCoderCallbacks is kept in listener. When
 * the view is destroyed, the shared VerifyCoder instance is released.
 */
package norravio.android.v2.ui.signup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragmentEx;

import com.token.verifysdk.VerifyCoder;

import norravio.android.dao.AccountCredentials;
import norravio.android.v2.data.remote.api.NSShareACLBean;

public class VerifyCoderDialogFragment extends DialogFragmentEx {

    VerifyCoderCallbacks listener;
    private VerifyCoder.VerifyListener verifyListener = new VerifyResultListener(this);

    public static VerifyCoderDialogFragment newInstance(String str) {
        Bundle bundle = new Bundle();
        bundle.putString(NSShareACLBean.decodeString(""), str);
        VerifyCoderDialogFragment verifyCoderDialogFragment = new VerifyCoderDialogFragment();
        verifyCoderDialogFragment.setArguments(bundle);
        return verifyCoderDialogFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // listener stays null when the host does not implement VerifyCoderCallbacks.
        if (context instanceof VerifyCoderCallbacks) {
            this.listener = (VerifyCoderCallbacks) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        String string = getArguments().getString(AccountCredentials.decodeString(""));
        if (string == null) {
            dismiss();
        }

        // The WebView comes from the shared VerifyCoder instance and is the dialog's only content.
        WebView webView = VerifyCoder.getVerifyCoder().getWebView(getContext(), string, this.verifyListener);
        webView.requestFocus();
        webView.forceLayout();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(webView);
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every view teardown after super, matching the getWebView call made in
        // onCreateDialog.
        VerifyCoder.getVerifyCoder().release();
    }
}
