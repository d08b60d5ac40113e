package norravio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import norravio.android.utils.PassCodeHelper;
import norravio.android.utils.StringUtils;

/** Setting a pass code: entered twice in the lock screen's boxes, stored only when both match; unlocking with it. */
@RunWith(RobolectricTestRunner.class)
// the lock screen needs the session and the global helper, not NorravioAppContext, whose start can't run here
@Config(application = android.app.Application.class)
public class PasscodeActivityTest {
    private static final int[] BOXES = {R.id.pass_code_text_1, R.id.pass_code_text_2, R.id.pass_code_text_3,
            R.id.pass_code_text_4};

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        AppSession.getInstance().init(context);
        NorravioGlobalHelper.instance().init(context);
    }

    private PasscodeActivity startAdd() {
        return start(PasscodeActivity.createAddIntent(RuntimeEnvironment.getApplication(), false));
    }

    private PasscodeActivity start(Intent intent) {
        PasscodeActivity activity = Robolectric.buildActivity(PasscodeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private void type(PasscodeActivity activity, String digits) {
        for (int i = 0; i < BOXES.length; i++) {
            ((EditText) activity.findViewById(BOXES[i])).setText(digits.substring(i, i + 1));
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void samePassCodeTwiceIsStoredAndTheScreenCloses() {
        PasscodeActivity activity = startAdd();
        type(activity, "1234");
        assertFalse(activity.isFinishing());
        type(activity, "1234");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(StringUtils.stringToMd5("1234"), PassCodeHelper.getPassCode());
    }

    @Test
    public void secondEntryThatDiffersStartsOver() {
        PasscodeActivity activity = startAdd();
        type(activity, "1234");
        type(activity, "4321");
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.enter_your_pass_code),
                ((TextView) activity.findViewById(R.id.pass_code_title)).getText().toString());
        for (int box : BOXES) {
            assertEquals("", ((EditText) activity.findViewById(box)).getText().toString());
        }
    }

    @Test
    public void unlockTakesTheStoredPassCodeOnly() {
        PassCodeHelper.setPassCode("1234");
        PasscodeActivity activity = start(PasscodeActivity.createUnlockIntent(RuntimeEnvironment.getApplication(), false));
        type(activity, "9999");
        assertFalse(activity.isFinishing());
        type(activity, "1234");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
