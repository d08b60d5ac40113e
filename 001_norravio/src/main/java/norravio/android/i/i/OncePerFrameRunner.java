package norravio.android.i.i;

import android.view.View;

/**
 * Run a {@link Runnable} at most once per animation frame.
 */
public class OncePerFrameRunner {

    private final View view;

    final Runnable action;
    boolean pending;

    public OncePerFrameRunner(View view, Runnable action) {
        this.view = view;
        this.action = action;
        pending = false;
    }

    public void schedule() {
        if (!pending) {
            pending = true;
            view.postOnAnimation(new FrameCallback(this));
        }
    }
}
