/*
 * Wraps an Activity reference for delegates and publishes shared integer layout constants plus a
 * shadow colour.
 */
package norravio.android.delegate;

import android.app.Activity;
import android.graphics.Color;

public class ActivityConfig {

    private static final int FLAG_HIDDEN = 2;

    private static final int DEFAULT_MODE = -1;

    public static final int ICON_SIZE = 1;
    public static final int PADDING = 5;
    public static final int MARGIN = 4;
    public static final int SPACING = 3;
    /**
     * Black with alpha 27 of 255, roughly 11% opacity, so the shadow only lightly darkens what
     * lies beneath.
     */
    public static final int SHADOW_COLOR = Color.argb(27, 0, 0, 0);
    public Activity activity;

    public ActivityConfig(Activity activity) {
        this.activity = activity;
    }

    public void setMode(int mode) {
    }
}
