/*
 * Hosts the phone-verification step of sign-up. start passes the sign-up info as an intent extra;
 * onCreate reuses or adds the fragment and builds a presenter around it; onDestroy stops the
 * presenter's resend countdown. Without the extra, the activity finishes and creates no presenter.
 */
package norravio.android.v2.ui.verifyregphone;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import norravio.android.R;
import norravio.android.v2.RepositoryProvider;
import norravio.android.v2.ui.signup.SignUpInfo;
import norravio.android.widget.NSActionBarActivity;

public class VerifyRegPhoneActivity extends NSActionBarActivity {
    private static final String KEY_PARCELABLE = "key_parcelable";
    private VerifyRegPhonePresenter presenter;

    public static void start(Fragment fragment, SignUpInfo signUpInfo) {
        Intent intent = new Intent(fragment.getContext(), VerifyRegPhoneActivity.class);
        intent.putExtra(KEY_PARCELABLE, signUpInfo);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fragment_with_toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up first and added only when absent, which avoids a duplicate.
        VerifyRegPhoneFragment verifyRegPhoneFragment = (VerifyRegPhoneFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (verifyRegPhoneFragment == null) {
            verifyRegPhoneFragment = new VerifyRegPhoneFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, verifyRegPhoneFragment).commit();
        }
        // The fragment is committed before this check, so it is still added even when the activity
        // then finishes.
        SignUpInfo signUpInfo = (SignUpInfo) getIntent().getParcelableExtra(KEY_PARCELABLE);
        if (signUpInfo == null) {
            finish();
        } else {
            this.presenter = new VerifyRegPhonePresenter(verifyRegPhoneFragment, RepositoryProvider.getSchedulerProvider(), signUpInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the presenter is missing when the activity finished early without sign-up info
        if (this.presenter != null) {
            this.presenter.stopCountDown();
        }
    }
}
