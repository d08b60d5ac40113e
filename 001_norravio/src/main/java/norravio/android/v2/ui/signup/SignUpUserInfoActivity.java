/*
 * Hosts the sign-up form: onCreate sets the toolbar layout, adds a SignUpFragment to the container
 * unless one is already there, and then builds a SignUpPresenterImpl for that fragment with the
 * shared scheduler provider.
 */
package norravio.android.v2.ui.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import norravio.android.R;
import norravio.android.v2.RepositoryProvider;
import norravio.android.v2.data.TeamTrialRequest;
import norravio.android.widget.NSActionBarActivity;

public class SignUpUserInfoActivity extends NSActionBarActivity {
    private static final String KEY_TEAM_TRIAL = "team_trial";

    /**
     * Stores the team trial request in the intent under KEY_TEAM_TRIAL.
     */
    public static Intent createIntent(Context context, TeamTrialRequest teamTrialRequest) {
        Intent intent = new Intent(context, SignUpUserInfoActivity.class);
        intent.putExtra(KEY_TEAM_TRIAL, teamTrialRequest);
        return intent;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_with_toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        
        SignUpFragment fragment = (SignUpFragment) getSupportFragmentManager()
                                          .findFragmentById(R.id.fragment_container);
        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // added only when the container is empty.
        if (fragment == null) {
            fragment = new SignUpFragment();
            getSupportFragmentManager().beginTransaction()
                                       .add(R.id.fragment_container, fragment)
                                       .commit();
        }
        // A new presenter is built on every onCreate, including for a restored fragment.
        new SignUpPresenterImpl(fragment, RepositoryProvider.getSchedulerProvider());
    }
}
