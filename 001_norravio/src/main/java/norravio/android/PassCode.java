/*
 * Runs one pass-code screen whose behavior is chosen by the intent action that the static starters
 * set: adding a code, unlocking, removing the code, changing it, or unlocking before settings.
 * onCreate hosts a PassCodeFragment, reads the attempt limits and the action, and picks the title
 * and prompt. Each finished entry comes back through onPassCodeFinished, which dispatches on the
 * action to a handler. The add and modify handlers are small state machines kept in mPassCode and
 * mNewPassCode, while checkPassCode counts failures in mCurrentAttempts. Success is reported to
 * the caller through setResult with RESULT_OK before finish.
 */
package norravio.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;

import com.google.analytics.tracking.android.EasyTracker;

import norravio.android.common.Preconditions;
import norravio.android.fragment.AlertDialogFragment;
import norravio.android.fragment.PassCodeFragment;
import norravio.android.utils.PassCodeHelper;
import norravio.android.utils.StringUtils;
import norravio.android.utils.UIUtils;
import norravio.android.widget.NSActivity;

public class PassCode extends NSActivity implements PassCodeFragment.OnPassCodeListener {

    private static final String TAG = "PassCode";
    private static final String ACTION_UNLOCK = "norravio.android.action.UNLOCK"; // 解锁
    private static final String ACTION_REMOVE = "norravio.android.action.REMOVE"; // 关闭密码锁
    private static final String ACTION_ADD = "norravio.android.action.ADD"; // 设置密码锁
    private static final String ACTION_MODIFY = "norravio.android.action.MODIFY"; // 即修改密码
    private static final String ACTION_SETTINGS = "norravio.android.action.SETTINGS";//设置页面
    private static final String EXTRA_TITLE_RES_ID = "norravio.android.extra.TITLE_RES_ID";
    private static final String EXTRA_LABEL_RES_ID = "norravio.android.extra.LABEL_RES_ID";
    private static final String EXTRA_FORCE = "norravio.android.extra.FORCE_ENABLE";
    /**
     * Number of the attempt now being made, so checkPassCode can compare it directly with
     * mMaxAttempts; it goes up after each wrong entry that does not end in forceLogout.
     */
    private int mCurrentAttempts = 1;// 当前尝试次数
    private String mAction;
    /**
     * Modify mode only: the accepted new code, waiting for its confirmation entry.
     */
    private CharSequence mNewPassCode;
    /**
     * In add mode this holds the first entry until it is confirmed; in modify mode it holds the
     * old code once verified. An empty value means the handler is still on its first step.
     */
    private String mPassCode;
    /**
     * True only for a forced add, which picks the forced title and blocks the back button.
     */
    private boolean isForce;
    private int mWarnAttempts;
    private int mMaxAttempts;
    private int mLabelId;// 标签
    private int mTitleId;// 标题
    private PassCodeFragment mFragment;


    /**
     * 添加 passcode 锁
     */
    public static void add(Activity activity, int requestCode) {
        // Same as the three-argument form with forcing off.
        add(activity, false, requestCode);
    }


    /**
     * Valid only while no pass code is enabled; a forced add cannot be left with the back button.
     */
    public static void add(Activity activity, boolean isForced, int requestCode) {
        Preconditions.checkState(!PassCodeHelper.isPassCodeEnabled());
        Intent starter = new Intent(activity, PassCode.class);
        starter.setAction(ACTION_ADD);
        starter.putExtra(EXTRA_FORCE, isForced);
        activity.startActivityForResult(starter, requestCode);
    }


    /**
     * Unlock, settings, remove and modify each require an enabled pass code, and they differ only
     * in the action that the screen later switches on.
     */
    public static void unlock(Activity activity, int requestCode) {
        Preconditions.checkState(PassCodeHelper.isPassCodeEnabled());
        Intent starter = new Intent(activity, PassCode.class);
        starter.setAction(ACTION_UNLOCK);
        activity.startActivityForResult(starter, requestCode);
    }


    public static void gotoSettings(Activity activity, int requestCode) {
        Preconditions.checkState(PassCodeHelper.isPassCodeEnabled());
        Intent starter = new Intent(activity, PassCode.class);
        starter.setAction(ACTION_SETTINGS);
        activity.startActivityForResult(starter, requestCode);
    }


    public static void remove(Activity activity, int requestCode) {
        Preconditions.checkState(PassCodeHelper.isPassCodeEnabled());
        Intent starter = new Intent(activity, PassCode.class);
        starter.setAction(ACTION_REMOVE);
        activity.startActivityForResult(starter, requestCode);
    }


    public static void modify(Activity activity, int requestCode) {
        Preconditions.checkState(PassCodeHelper.isPassCodeEnabled());
        Intent starter = new Intent(activity, PassCode.class);
        starter.setAction(ACTION_MODIFY);
        activity.startActivityForResult(starter, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        // Reuses a fragment the FragmentManager restored after recreation, so that a second copy
        // is not added to the container.
        mFragment = (PassCodeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (null == mFragment) {
            mFragment = PassCodeFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, mFragment)
                    .commit();
        }
        mMaxAttempts = PassCodeHelper.getMaxAttempts();
        mWarnAttempts = PassCodeHelper.getWarnAttempts();
        // The warning must come before the last attempt; with max 5 and warn 2, the warning
        // appears on the third wrong entry.
        Preconditions.checkState(mMaxAttempts > mWarnAttempts);
        isForce = getIntent().getBooleanExtra(EXTRA_FORCE, false);
        // Every later switch reads this action. An unknown action throws IllegalStateException in
        // setTitleAndLabel, and a missing one fails with NullPointerException from the string
        // switch.
        mAction = getIntent().getAction();
        setTitleAndLabel(mAction);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(EXTRA_LABEL_RES_ID, mLabelId);
        outState.putInt(EXTRA_TITLE_RES_ID, mTitleId);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            // Runs on every resume, so the title and the current step's label are shown again when
            // the screen comes back.
            actionBar.setTitle(mTitleId);
        }
        setLabel(mLabelId);
    }


    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getTracker().trackView("Passcode");
    }


    @Override
    public void onPassCodeFinished(@NonNull String passCode) {
        // The fragment calls this with each complete entry; the settings action is checked exactly
        // like unlock.
        switch (mAction) {
            case ACTION_ADD:
                handleActionAdd(passCode);
                break;
            case ACTION_UNLOCK:
                handleActionUnlock(passCode);
                break;
            case ACTION_REMOVE:
                handleActionRemove(passCode);
                break;
            case ACTION_MODIFY:
                handleActionModify(passCode);
                break;
            case ACTION_SETTINGS:
                handleActionUnlock(passCode);
                break;
            default:
                throw new IllegalStateException();
        }
    }


    @Override
    public void onBackPressed() {
        boolean isCut;
        // Back leaves the screen only where allowed: never while unlocking, during add only when
        // not forced, and always for remove, modify and settings. Otherwise the press is
        // swallowed.
        switch (mAction) {
            case ACTION_UNLOCK:
                isCut = false;
                break;
            case ACTION_ADD:
                isCut = !isForce;
                break;
            case ACTION_REMOVE:
            case ACTION_MODIFY:
            case ACTION_SETTINGS:
                isCut = true;
                break;
            default:
                throw new IllegalStateException();
        }
        if (isCut) {
            super.onBackPressed();
        }
    }


    /**
     * Sets the title and the first-step prompt for each action; modify asks for the old code
     * first, and the others ask for the code itself.
     */
    private void setTitleAndLabel(String action) {
        switch (action) {
            // 设置密码锁
            case ACTION_ADD:
                if (isForce) {
                    mTitleId = R.string.title_force_set_pass_code;
                }else
                {
                    mTitleId = R.string.title_set_pass_code;
                }
                mLabelId = R.string.enter_your_pass_code;
                break;
            // 密码锁开锁
            case ACTION_UNLOCK:
                mTitleId = R.string.title_unlock_pass_code;
                mLabelId = R.string.enter_your_pass_code;
                break;
                // 关闭密码锁
            case ACTION_REMOVE:
                mTitleId = R.string.pref_title_turn_off_pass_code;
                mLabelId = R.string.enter_your_pass_code;
                break;
                // 修改密码锁
            case ACTION_MODIFY:
                mTitleId = R.string.pref_title_change_pass_code;
                mLabelId = R.string.enter_your_old_pass_code;
                break;
                //设置页面进入
            case ACTION_SETTINGS:
                mTitleId = R.string.title_set_pass_code;
                mLabelId = R.string.enter_your_pass_code;
                break;
            default:
                throw new IllegalStateException();
        }
    }


    /**
     * Two-step entry. The first accepted entry is held in mPassCode while the label asks for it
     * again. A matching second entry is saved through PassCodeHelper.setPassCode and returns
     * RESULT_OK. A mismatch clears mPassCode and starts over, and an entry that isSimple flags is
     * refused without moving on.
     */
    private void handleActionAdd(String passCode) {
        if (TextUtils.isEmpty(mPassCode)) {
            if (PassCodeHelper.isSimple(passCode)) {
                UIUtils.showToast(PassCode.this, R.string.pass_code_too_simple);
                mFragment.resetAll();
            } else {
                mPassCode = passCode;
                mFragment.resetAll();
                setLabel(R.string.re_enter_your_pass_code);
            }
        } else if (mPassCode.equals(passCode)) {
            PassCodeHelper.setPassCode(passCode);
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            mPassCode = null;
            mFragment.resetAll();
            setLabel(R.string.enter_your_pass_code);
            UIUtils.showToast(PassCode.this, R.string.pass_code_not_match);
        }
    }


    /**
     * Finishes only on a correct code; checkPassCode handles wrong entries itself by clearing the
     * input or logging out.
     */
    private void handleActionUnlock(String passCode) {
        if (checkPassCode(passCode)) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }


    private void handleActionRemove(String passCode) {
        if (checkPassCode(passCode)) {
            // The lock is turned off only after the current code has been verified.
            PassCodeHelper.turnOff();
            UIUtils.showToast(PassCode.this, R.string.pass_code_clear_successfully);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }


    /**
     * Three steps: the old code must pass checkPassCode, then comes a new code that isSimple does
     * not reject, then the same new code again. On a match the new code goes back to the caller as
     * the pass_code extra; this method does not store it. A failed confirmation keeps the verified
     * old code and returns to the new-code step.
     */
    private void handleActionModify(String passCode) {
        if (TextUtils.isEmpty(mPassCode)) {
            if (checkPassCode(passCode)) {
                mPassCode = passCode;
                mFragment.resetAll();
                setLabel(R.string.enter_your_new_pass_code);
            }
        } else if (TextUtils.isEmpty(mNewPassCode)) {
            if (PassCodeHelper.isSimple(passCode)) {
                UIUtils.showToast(PassCode.this, R.string.pass_code_too_simple);
                mFragment.resetAll();
            } else {
                mNewPassCode = passCode;
                mFragment.resetAll();
                setLabel(R.string.re_enter_your_new_pass_code);
            }
        } else if (mNewPassCode.equals(passCode)) {
            Intent intent=new Intent();
            intent.putExtra("pass_code",passCode);
            setResult(Activity.RESULT_OK,intent);
            finish();
        } else {
            mNewPassCode = null;
            mFragment.resetAll();
            setLabel(R.string.enter_your_new_pass_code);
            UIUtils.showToast(PassCode.this, R.string.pass_code_not_match);
        }
    }


    /**
     * 检查passcode是否正确，错误次数过多时执行响应操作
     *
     * @param passCode 输入的 pass code
     * @return true - pass code 正确，false - 不正确
     */
    private boolean checkPassCode(@NonNull String passCode) {
        boolean result = true;
        // The entry is accepted when stringToMd5 of it equals the value PassCodeHelper.getPassCode
        // returns.
        String realEncryptedCode = PassCodeHelper.getPassCode();
        String encryptedCode = StringUtils.stringToMd5(passCode);
        if (!encryptedCode.equals(realEncryptedCode)) {
            result = false;
            if (PassCodeHelper.isRemoveData()) {
                // With max 5 and warn 2: misses 1, 2 and 4 toast the remaining counts 4, 3 and 1,
                // miss 3 shows the warning dialog with 2, and miss 5 calls forceLogout without
                // resetting the input or the counter.
                if (mCurrentAttempts == mMaxAttempts) {
                    PassCodeHelper.forceLogout(PassCode.this);
                } else {
                    if (mMaxAttempts - mCurrentAttempts == mWarnAttempts) {
                        showWarnDialog(mWarnAttempts);
                    } else {
                        String format = getString(R.string.pass_code_not_right);
                        UIUtils.showToast(PassCode.this,
                                String.format(format, mMaxAttempts - mCurrentAttempts));
                    }
                    mCurrentAttempts++;
                    mFragment.resetAll();
                }
            } else {
                // Without the data-removal setting, every miss toasts the running failure count
                // and clears the input, with no limit in this branch.
                String format = getString(R.string.enter_more_failed_passcode_attempts);
                UIUtils.showToast(PassCode.this,
                        String.format(format, mCurrentAttempts));
                mCurrentAttempts++;
                mFragment.resetAll();
            }
        }
        return result;
    }


    private void showWarnDialog(int attempts) {
        // The message depends on isRemoveData and has the attempt count formatted into it; the
        // dialog is shown under the tag "warning".
        String title = getString(R.string.pass_code_attempts_title_warning);
        String buttonText = getString(R.string.know);
        String msg;
        if (PassCodeHelper.isRemoveData()) {
            msg = getString(R.string.pass_code_attempts_msg_warning_erase_data);
        } else {
            msg = getString(R.string.pass_code_attempts_msg_warning_logout);
        }
        AlertDialogFragment.newInstance(
                title,
                String.format(msg, attempts), buttonText)
                .show(getSupportFragmentManager(), "warning");
    }


    private void setLabel(@StringRes int resId) {
        // Stores the label id so that onResumeFragments and onSaveInstanceState reuse the latest
        // step's prompt.
        mFragment.setLabelText(mLabelId = resId);
    }
}
