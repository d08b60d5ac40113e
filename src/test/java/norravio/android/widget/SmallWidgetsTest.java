package norravio.android.widget;

import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Small views and spans of the widget folder, on plain input. */
@RunWith(RobolectricTestRunner.class)
// the widgets need no NorravioAppContext, whose start can't run here
@Config(application = android.app.Application.class)
public class SmallWidgetsTest {

    @Test
    public void centeredImageIsDrawnOnItsOwnLine() {
        Drawable image = new ColorDrawable();
        image.setBounds(0, 0, 20, 20);
        float[] shift = new float[1];
        Canvas canvas = new Canvas() {
            @Override
            public void translate(float dx, float dy) {
                shift[0] = dy;
            }
        };

        // the second line of a text runs from 40 to 80, baseline at 70
        new CenteredImageSpan(image).draw(canvas, "a\nb", 2, 3, 5f, 40, 80, 70, new Paint());

        assertTrue("image top " + shift[0], shift[0] >= 40 && shift[0] + 20 <= 80);
    }

    @Test
    public void menuTapReachesAListenerSetAfterTheMenuIsShown() {
        MissionCenterLinearLayout layout = new MissionCenterLinearLayout(RuntimeEnvironment.getApplication());
        boolean[] tapped = new boolean[1];
        layout.showMenu(android.R.drawable.star_on);
        layout.setOnMenuClickListener(() -> tapped[0] = true);

        layout.getChildAt(0).performClick();

        assertTrue(tapped[0]);
    }
}
