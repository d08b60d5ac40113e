/*
 * Sets padding of 10 and a top margin of 10, then installs the padding and margin inset handlers
 * and dispatches system-bar insets of 5 on every side. It checks that each reset function removes
 * the added insets. A later dispatch must also leave the original values alone.
 */
package norravio.android.utils;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// the insets need no NorravioAppContext, whose start can't run here
@Config(application = android.app.Application.class)
public class InsetsHelperTest {
    /**
     * BARS is reused for every dispatch, so each assertion compares against the same insets of 5.
     */
    private static final WindowInsetsCompat BARS = new WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(5, 5, 5, 5)).build();

    @Test
    public void resetTakesTheInsetsOffAgain() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setPadding(10, 10, 10, 10);
        // MarginLayoutParams are set so that the cast on the next line works and topMargin can
        // start at 10.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(1, 1));
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = 10;

        InsetsHelperKt.handleInsetsPadding(view, true, true, true, true);
        ViewCompat.dispatchApplyWindowInsets(view, BARS);
        // The original padding of 10 plus the inset of 5 gives 15.
        assertEquals(15, view.getPaddingTop());

        InsetsHelperKt.resetPadding(view);
        ViewCompat.dispatchApplyWindowInsets(view, BARS);
        // Dispatching the same insets after the reset still leaves 10, so the reset both removes
        // the inset and stops it being added again; the left side is checked too.
        assertEquals(10, view.getPaddingTop());
        assertEquals(10, view.getPaddingLeft());

        InsetsHelperKt.handleInsetsMargin(view, false, true);
        ViewCompat.dispatchApplyWindowInsets(view, BARS);
        InsetsHelperKt.resetMargin(view);
        ViewCompat.dispatchApplyWindowInsets(view, BARS);
        // After the margin handler, its reset and one more dispatch, the top margin is back at its
        // original 10.
        assertEquals(10, ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin);
    }
}
