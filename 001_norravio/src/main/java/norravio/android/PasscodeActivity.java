/*
 * Drives passcode entry for five intent actions: setting a new code, unlocking, opening settings,
 * turning the code off and changing it. A static starter or intent builder sets the action, and
 * onCreate uses it to configure the title, the label and which fragment fills the container.
 * Unlock may show a fingerprint prompt first, and onFingerprintFailed switches to the passcode
 * fragment. Every entered code arrives through onTextEntered, which dispatches on the same action
 * to a handler that may keep step state in firstPasscode and confirmPasscode across entries and
 * finishes with RESULT_OK on success. Back handling also depends on the action: during unlock and
 * forced setup, back sends the task to the background instead of closing the screen.
 */
package norravio.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import norravio.android.common.Preconditions2;
import norravio.android.delegate.PasscodeDelegate;
import norravio.android.fragment.PasscodeFragment;
import norravio.android.fragment.TextCallback;
import norravio.android.utils.PassCodeHelper;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.ui.fingerprint.FingerprintDialogFragment;
import norravio.android.widget.NSActivity;

public class PasscodeActivity extends NSActivity implements TextCallback {


    /**
     * The action string is the only mode switch. onTextEntered, onBackPressed and
     * configureForAction all switch on it; any other value throws IllegalStateException, and a
     * null one throws NullPointerException, as a switch on a null String does.
     */
    private static final String ACTION_ADD = "norravio.android.action.ADD";
    private static final String ACTION_MODIFY = "norravio.android.action.MODIFY";
    private static final String ACTION_REMOVE = "norravio.android.action.REMOVE";
    private static final String ACTION_UNLOCK = "norravio.android.action.UNLOCK";
    private static final String ACTION_SETTINGS = "norravio.android.action.SETTINGS";

    /**
     * These keys are also used as bundle keys in onSaveInstanceState.
     */
    private static final String EXTRA_TITLE_RES_ID = "norravio.android.extra.TITLE_RES_ID";
    private static final String EXTRA_LABEL_RES_ID = "norravio.android.extra.LABEL_RES_ID";
    /**
     * When true during ADD, the force title is shown and back cannot close the screen.
     */
    private static final String EXTRA_FORCE_ENABLE = "norravio.android.extra.FORCE_ENABLE";
    private static final String EXTRA_FINGERPRINT  = "norravio.android.extra.FINGERPRINT";
    int titleResId;
    int labelResId;
    PasscodeFragment passcodeFragment;
    private boolean forceEnable;
    private String action;
    /**
     * Step state. In ADD, firstPasscode holds the first entry awaiting confirmation. In MODIFY, it
     * holds the verified old code, and confirmPasscode holds the first entry of the new one. Empty
     * or null means the flow is still at that step.
     */
    private String firstPasscode;
    private CharSequence confirmPasscode;
    private PasscodeDelegate passcodeDelegate;
    /**
     * showPasscodeFragment sets isPasscodeFragmentShown, and showFingerprintFragment clears it
     * while setting fingerprintIdentifying.
     */
    boolean isPasscodeFragmentShown;
    boolean fingerprintIdentifying;


    public static void startAddForResult(Activity activity, int requestCode) {
        startAdd(activity, false, requestCode);
    }

    public static void startAdd(Activity activity, boolean forceEnable, int requestCode) {
        Intent intent = new Intent(activity, PasscodeActivity.class);
        intent.setAction(ACTION_ADD);
        intent.putExtra(EXTRA_FORCE_ENABLE, forceEnable);
        activity.startActivityForResult(intent, requestCode);
    }

    public static Intent createAddIntent(Context context, boolean forceEnable) {
        Intent intent = new Intent(context, PasscodeActivity.class);
        intent.setAction(ACTION_ADD);
        intent.putExtra(EXTRA_FORCE_ENABLE, forceEnable);
        return intent;
    }

    public static void startUnlock(Activity activity, int requestCode) {
        // Unlock, remove and modify require a passcode to be enabled already and fail through
        // checkState otherwise; add and settings have no such check.
        Preconditions2.checkState(PassCodeHelper.isPassCodeEnabled());

        Intent intent = new Intent(activity, PasscodeActivity.class);
        intent.setAction(ACTION_UNLOCK);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PasscodeActivity.class);
        intent.setAction(ACTION_SETTINGS);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Creates an unlock intent.
     *
     * @param useFingerprintIfPossible whether fingerprint unlock may be used when it is enabled in the preferences
     */
    public static Intent createUnlockIntent(Context context, boolean useFingerprintIfPossible) {
        // Unlike startUnlock, this puts the fingerprint flag into the intent; when the extra is
        // absent, shouldUseFingerprint treats it as true.
        Intent intent = new Intent(context, PasscodeActivity.class);
        intent.setAction(ACTION_UNLOCK);
        intent.putExtra(EXTRA_FINGERPRINT, useFingerprintIfPossible);
        return intent;
    }

    public static void startRemove(Activity activity, int requestCode) {
        Preconditions2.checkState(PassCodeHelper.isPassCodeEnabled());

        Intent intent = new Intent(activity, PasscodeActivity.class);
        intent.setAction(ACTION_REMOVE);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startModify(Activity activity, int requestCode) {
        Preconditions2.checkState(PassCodeHelper.isPassCodeEnabled());

        Intent intent = new Intent(activity, PasscodeActivity.class);
        intent.setAction(ACTION_MODIFY);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);

        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // After recreation the container may already hold the passcode fragment, so it is reused.
        // A new one is created only when the container is empty or holds something else, such as
        // the fingerprint prompt.
        passcodeFragment = current instanceof PasscodeFragment ? (PasscodeFragment) current : null;
        if (passcodeFragment == null) {
            passcodeFragment = PasscodeFragment.Companion.newInstance();
        }
        // The delegate is built around the same fragment instance that the activity later places
        // in the container.
        passcodeDelegate = new PasscodeDelegate(this, passcodeFragment);
        passcodeDelegate.onCreate(savedInstanceState);

        // forceEnable must be read before configureForAction, which uses it to pick the ADD title.
        forceEnable = getIntent().getBooleanExtra(EXTRA_FORCE_ENABLE, false);
        action = getIntent().getAction();
        configureForAction(action);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(EXTRA_LABEL_RES_ID, labelResId);
        outState.putInt(EXTRA_TITLE_RES_ID, titleResId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Reapplies the stored title and label to the fragment once fragments are resumed.
        setTitleRes(titleResId);
        setLabelRes(labelResId);
    }

    @Override
    public void onTextEntered(String text) {
        switch (action) {
            case ACTION_ADD:
                handleSetPasscode(text);
                break;
            case ACTION_UNLOCK:
            // Unlock and settings only need a correct code. verifyForRemoval finishes on a match
            // and leaves the screen open otherwise.
            case ACTION_SETTINGS:
                verifyForRemoval(text);
                break;
            case ACTION_REMOVE:
                clearPasscode(text);
                break;
            case ACTION_MODIFY:
                handleModifyPasscode(text);
                break;
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (android.R.id.home == itemId) {
            onBackPressed();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        boolean allowExit;
        switch (action) {
            case ACTION_ADD:
                allowExit = !forceEnable;
                break;
            case ACTION_MODIFY:
            case ACTION_REMOVE:
            case ACTION_SETTINGS:
                allowExit = true;
                break;
            case ACTION_UNLOCK:
                allowExit = false;
                break;
            default:
                throw new IllegalStateException();
        }

        if (allowExit) {
            super.onBackPressed();
        } else {
            // Instead of finishing, the whole task moves to the background, so no result is set
            // and this screen remains on top of its task.
            moveTaskToBack(true);
        }
    }

    private void configureForAction(String action) {
        switch (action) {
            case ACTION_ADD:
                titleResId = forceEnable ? R.string.title_force_set_pass_code : R.string.title_set_pass_code;
                labelResId = R.string.enter_your_pass_code;
                showPasscodeFragment();
                break;
            case ACTION_UNLOCK:
                titleResId = R.string.title_unlock_pass_code;
                labelResId = R.string.enter_your_pass_code;
                // Fingerprint is tried only when shouldUseFingerprint agrees; otherwise unlock
                // goes straight to passcode entry.
                if (shouldUseFingerprint()) {
                    showFingerprintPrompt();
                } else {
                    showPasscodeFragment();
                }
                break;
            case ACTION_REMOVE:
                titleResId = R.string.pref_title_turn_off_pass_code;
                labelResId = R.string.enter_your_pass_code;
                showPasscodeFragment();
                break;
            case ACTION_MODIFY:
                titleResId = R.string.pref_title_change_pass_code;
                labelResId = R.string.enter_your_old_pass_code;
                showPasscodeFragment();
                break;
            case ACTION_SETTINGS:
                titleResId = R.string.title_set_pass_code;
                labelResId = R.string.enter_your_pass_code;
                showPasscodeFragment();
                break;
            default:
                throw new IllegalStateException();
        }
    }

    private boolean shouldUseFingerprint() {
        // Fingerprint needs API 21 or later, the preference switched on, and the fingerprint extra
        // not set to false. Example: with the preference on, startUnlock, which adds no extra,
        // gives true, while createUnlockIntent(context, false) gives false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs.getBoolean("pref_key_use_fingerprint", false) && getIntent() != null) {
            return getIntent().getBooleanExtra(EXTRA_FINGERPRINT, true);
        }
        return false;
    }

    private boolean showFingerprintPrompt() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            FingerprintDialogFragment fingerprintDialog = FingerprintDialogFragment.Companion.newInstance();
            // Both listeners receive this activity as their target.
            fingerprintDialog.setIdentifyListener(new PasscodeFingerprintListener(this))
                    .setUsePasscodeListener(new PasscodeFragmentClickListener(this));
            showFingerprintFragment(fingerprintDialog);
            return true;
        }
        return false;
    }

    final void showPasscodeFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.fragment_container, passcodeFragment).commit();
        isPasscodeFragmentShown = true;
        // The label is pushed to the fragment on every switch; the action-bar title is set only
        // when an action bar exists.
        setLabelRes(labelResId);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleResId);
        }
    }

    void onFingerprintFailed() {
        // On fingerprint failure, passcode entry appears with the unlock title and label set
        // earlier by configureForAction.
        showPasscodeFragment();
    }

    private void showFingerprintFragment(FingerprintDialogFragment dialog) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.fragment_container, dialog).commit();
        isPasscodeFragmentShown = false;
        fingerprintIdentifying = true;
    }

    private void handleSetPasscode(String text) {
        // Two-step entry. The first code is stored and the input cleared; a matching second code
        // is saved and the screen finishes with RESULT_OK; a mismatch resets to step one. Example:
        // 1234 then 1243 shows the mismatch toast and asks for the code again from the start.
        if (TextUtils.isEmpty(firstPasscode)) {
            firstPasscode = text;
            passcodeFragment.clearInput();
            setLabelRes(R.string.re_enter_your_pass_code);
        } else if (firstPasscode.equals(text)) {
            PassCodeHelper.setPassCode(text);
            setResult(RESULT_OK);
            finish();
        } else {
            firstPasscode = null;
            passcodeFragment.clearInput();
            setLabelRes(R.string.enter_your_pass_code);
            ToastUtils.showToast(this, R.string.pass_code_not_match);
        }
    }

    private void verifyForRemoval(String passcode) {
        // A wrong code leaves the screen open for another try.
        if (passcodeDelegate.verifyPasscode(passcode)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void clearPasscode(String passcode) {
        if (passcodeDelegate.verifyPasscode(passcode)) {
            // The passcode is turned off only after the current code verifies.
            PassCodeHelper.turnOff();
            ToastUtils.showToast(this, R.string.pass_code_clear_successfully);
            setResult(RESULT_OK);
            finish();
        }
    }

    private void handleModifyPasscode(String text) {
        // Three steps: verify the old code, take the new code, then confirm it, and a wrong old
        // code keeps the flow at step one. Example: old 1111 verifies, new 2222, confirm 2222
        // finishes; confirm 2223 instead clears only the new code and asks for it again, keeping
        // the verified old one.
        if (TextUtils.isEmpty(firstPasscode)) {
            if (passcodeDelegate.verifyPasscode(text)) {
                firstPasscode = text;
                passcodeFragment.clearInput();
                setLabelRes(R.string.enter_your_new_pass_code);
            }
        } else if (TextUtils.isEmpty(confirmPasscode)) {
            confirmPasscode = text;
            passcodeFragment.clearInput();
            setLabelRes(R.string.re_enter_your_new_pass_code);
        } else if (confirmPasscode.equals(text)) {
            Intent intent = new Intent();
            // The new code is returned in the pass_code extra rather than saved by this activity.
            intent.putExtra("pass_code", text);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            confirmPasscode = null;
            passcodeFragment.clearInput();
            setLabelRes(R.string.enter_your_new_pass_code);
            ToastUtils.showToast(this, R.string.pass_code_not_match);
        }
    }

    void setLabelRes(int resId) {
        // Keeping the field in step with the fragment lets onResumeFragments and
        // onSaveInstanceState see the current label.
        labelResId = resId;
        passcodeFragment.setLabel(labelResId);
    }

    private void setTitleRes(int resId) {
        titleResId = resId;
        passcodeFragment.setTitle(titleResId);
    }
}
