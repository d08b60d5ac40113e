/*
 * Drives PassCodeFragment's four digit boxes inside FragmentHostActivity. type() focuses the first
 * box and sets one digit at a time on whichever box holds focus, so it relies on the fragment
 * moving focus after each digit. After four digits the host's calls list should hold the whole
 * code once, with focus back on the first box. The delete test checks that a delete key empties
 * all boxes and that a fresh code is accepted afterwards.
 */
package norravio.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import norravio.android.R;

@RunWith(RobolectricTestRunner.class)
// These fragments and dialogs need no NorravioAppContext, whose start can't run here.
@Config(application = android.app.Application.class)
public class PassCodeFragmentTest {
    /**
     * Box ids in entry order; box(i) looks up BOXES[i].
     */
    private static final int[] BOXES = {R.id.pass_code_text_1, R.id.pass_code_text_2, R.id.pass_code_text_3,
            R.id.pass_code_text_4};

    private FragmentHostActivity host;
    private PassCodeFragment fragment;

    /**
     * Called at the start of each test; commitNow adds the fragment synchronously.
     */
    private void showPassCode() {
        host = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        fragment = PassCodeFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(FragmentHostActivity.CONTAINER, fragment).commitNow();
        ShadowLooper.idleMainLooper();
    }

    private EditText box(int i) {
        return fragment.requireView().findViewById(BOXES[i]);
    }

    private void type(String digits) {
        box(0).requestFocus();
        for (char c : digits.toCharArray()) {
            // Focus is read again for each digit, so a wrong focus move would put digits in the
            // wrong box.
            EditText focused = (EditText) fragment.requireView().findFocus();
            focused.setText(String.valueOf(c));
        }
    }

    @Test
    public void fourDigitsAreHandedToTheHostAsOnePassCode() {
        showPassCode();
        type("1234");
        assertEquals(List.of("passcode 1234"), host.calls);
        assertTrue(box(0).isFocused());
    }

    @Test
    public void deleteKeyClearsEveryBoxAndNothingIsReported() {
        showPassCode();
        type("12");
        // Sent to the third box, the one waiting for the next digit after "12".
        box(2).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        for (int i = 0; i < BOXES.length; i++) {
            assertEquals("", box(i).getText().toString());
        }
        assertTrue(box(0).isFocused());
        // The partial "12" was never reported; only the new code appears.
        type("9876");
        assertEquals(List.of("passcode 9876"), host.calls);
    }
}
