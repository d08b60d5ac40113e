/*
 * Callback for the captcha SDK. On both success and failure it logs, reloads the captcha layout
 * and hides it. Only on success does it forward the ticket to verifyAfterCaptcha as the captcha
 * result.
 */
package norravio.android.v2.ui.verifyregphone;

import android.util.Log;
import android.view.View;

import com.token.verifysdk.VerifyCoder;

import norravio.android.connection.ObjectListing;
import norravio.android.delegate.FileTask;

class VerifySdkListener implements VerifyCoder.VerifyListener {
    final VerifyRegPhoneFragment fragment;

    VerifySdkListener(VerifyRegPhoneFragment verifyRegPhoneFragment) {
        this.fragment = verifyRegPhoneFragment;
    }

    @Override
    public void onVerifySucc(String ticket, String randstr) {
        Log.d("VerifyRegPhoneFragment", ObjectListing.xorDecode(""));
        this.fragment.verifyCoderLayout.reload();
        this.fragment.verifyCoderLayout.setVisibility(View.INVISIBLE);
        // The country code and phone are read from the fragment at this moment, and randstr is not
        // forwarded.
        this.fragment.mPresenter.verifyAfterCaptcha(this.fragment.selectedCountryCode.getCode(), this.fragment.phoneEditText.getText().toString(), ticket);
    }

    @Override
    public void onVerifyFail() {
        Log.d("VerifyRegPhoneFragment", FileTask.unscramble(""));
        this.fragment.verifyCoderLayout.reload();
        this.fragment.verifyCoderLayout.setVisibility(View.INVISIBLE);
    }
}
