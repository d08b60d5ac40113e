/*
 * Passcode settings screen, opened for a result. onCreate wires the turn-off view, which is
 * disabled when a passcode is forced, and the change button to their click listeners.
 * onActivityResult ignores non-OK results: request code 101 reports RESULT_OK and closes the
 * screen, and 104 stores the pass_code extra through PassCodeHelper.
 */
package norravio.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.view.View;

import norravio.android.utils.PassCodeHelper;
import norravio.android.utils.ToastUtils;
import norravio.android.widget.BaseActivity;

public class PassCodePreferences extends BaseActivity {
    @SuppressWarnings("unused")
    private static final String TAG = "PassCodePreferences";
    
    private static final String KEY_TURN_OFF_PASS_CODE = "pref_key_turn_off_pass_code";
    private static final String KEY_CHANGE_PASS_CODE = "pref_key_change_pass_code";
    private static final String KEY_TIMEOUT = "pref_key_timeout";
    private static final String KEY_ERASE_DATA = "pref_key_erase_data";
    private static final String KEY_USE_FINGERPRINT = "pref_key_use_fingerprint";
    /**
     * Opens the screen for a result, so the caller learns through reqcode whether it ended with
     * RESULT_OK.
     */
    public static void start(Activity activity, int reqcode) {
        Intent settingsIntent = new Intent(activity, PassCodePreferences.class);
        activity.startActivityForResult(settingsIntent, reqcode);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode_preferences);
        // The up arrow is enabled only when an action bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setupRemovePreference(findViewById(R.id.pref_key_turn_off_pass_code));
        setupChangePassCodeButton(findViewById(R.id.pref_key_change_pass_code));
    }
    
    public void setupRemovePreference(View view) {
        // When a passcode is forced, the view is disabled and a hint toast is shown; the click
        // listener is attached in both cases.
        view.setEnabled(!PassCodeHelper.isForcePassCode());
        if (PassCodeHelper.isForcePassCode()) {
            ToastUtils.toast(R.string.forced_enable_passcode_hint);
        }
        view.setOnClickListener(new PassCodeClickListener(this));
    }
    
    private void setupChangePassCodeButton(View view) {
        view.setOnClickListener(new PasscodeSettingClickListener(this));
    }

    @SuppressWarnings("deprecation")
    private void setupErasePreference(CheckBoxPreference eraseDataPreference) {
        // The summary inserts the maximum number of attempts into its format string; the checkbox
        // follows isRemoveData and is locked when a passcode is forced.
        eraseDataPreference.setSummary(String.format(getString(R.string.pref_summary_erase_data), 
                Integer.valueOf(PassCodeHelper.getMaxAttempts())));
        eraseDataPreference.setChecked(PassCodeHelper.isRemoveData());
        eraseDataPreference.setEnabled(!PassCodeHelper.isForcePassCode());
        eraseDataPreference.setOnPreferenceChangeListener(new PassCodeToggleListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case 101: 
                setResult(RESULT_OK);
                finish();
                break;
            case 104: 
                // The new passcode arrives in the pass_code extra and is saved directly.
                String passCode = data.getStringExtra("pass_code");
                PassCodeHelper.setPassCode(passCode);
                break;
        }
    }

    
    
    @Override
    public boolean onNavigateUp() {
        // Up behaves like back before the default navigation runs.
        onBackPressed();
        return super.onNavigateUp();
    }
}
