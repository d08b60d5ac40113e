/*
 * Hosts a single VerifyPhoneFragment and connects it to a VerifyPhonePresenterImpl, while the
 * activity answers the host callbacks. Country selection opens CountryCodesActivity, and the
 * chosen code goes back to the presenter. Phone and passcode requests are passed to
 * VerifyPhoneService. Callers open it for a result through start.
 */
package norravio.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import norravio.android.delegate.ActionBarDelegate;
import norravio.android.service.VerifyPhoneService;
import norravio.android.v2.data.CountryCode;
import norravio.android.v2.ui.verifyphone.VerifyPhoneFragment;
import norravio.android.v2.ui.verifyphone.VerifyPhoneHost;
import norravio.android.v2.ui.verifyphone.VerifyPhonePresenter;
import norravio.android.v2.ui.verifyphone.VerifyPhonePresenterImpl;
import norravio.android.widget.NsSecurityActionBarActivity;

public class VerifyPhoneActivity extends NsSecurityActionBarActivity implements VerifyPhoneHost {

    private static final int REQUEST_COUNTRY_CODE = 1;

    /**
     * Equals RESULT_FIRST_USER + 1, that is 2; it is handed to CountryCodesActivity so that a
     * selection comes back with this code.
     */
    private static final int RESULT_COUNTRY_SELECTED = RESULT_FIRST_USER + 1;

    private VerifyPhonePresenter presenter;

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, VerifyPhoneActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        // On re-creation the fragment manager restores the fragment, so a new one is added only
        // when the container holds none.
        VerifyPhoneFragment fragment =
                (VerifyPhoneFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = VerifyPhoneFragment.newInstance(null, getString(R.string.verifyphone_message));
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }

        // A new presenter is built on every onCreate around whichever fragment is in place.
        presenter = new VerifyPhonePresenterImpl(fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's timer when the activity is destroyed.
        presenter.cancelTimer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and the custom result code must match before the key_country_code
        // parcelable extra is read.
        if (resultCode == RESULT_COUNTRY_SELECTED && requestCode == REQUEST_COUNTRY_CODE) {
            presenter.setCountryCode((CountryCode) data.getParcelableExtra("key_country_code"));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected ActivityComponent createPresenter() {
        return ActionBarDelegate.create(this);
    }

    @Override
    public void onCountrySelectRequested() {
        CountryCodesActivity.start(this, REQUEST_COUNTRY_CODE, RESULT_COUNTRY_SELECTED);
    }

    @Override
    public void onVerifyPhoneRequested(String phone) {
        VerifyPhoneService.sendVerifyPhoneMessage(this, phone);
    }

    @Override
    public void onPasscodeRequested(String phone, String passcode) {
        VerifyPhoneService.verifyPhone(this, phone, passcode);
    }
}
