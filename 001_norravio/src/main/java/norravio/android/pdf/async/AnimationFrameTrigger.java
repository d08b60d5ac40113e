/*
 * Runs an action on the view's next animation frame and merges repeated requests into one run.
 * requestFrame sets the shared pending flag and posts a FrameRunnable. That runnable clears the
 * flag before running the action, so a request made during the action schedules a fresh frame.
 */
package norravio.android.pdf.async;

import android.view.View;

public class AnimationFrameTrigger {

    final Runnable action;
    private final View view;
    /**
     * True from the moment a frame is posted until its FrameRunnable starts. It is package-private
     * so FrameRunnable can reset it.
     */
    boolean pending;

    public AnimationFrameTrigger(View view, Runnable action) {
        this.view = view;
        this.action = action;
        this.pending = false;
    }

    // Runs the action once on the next animation frame, coalescing repeated requests
    public void requestFrame() {
        if (!pending) {
            pending = true;
            view.postOnAnimation(new FrameRunnable(this));
        }
    }

    /**
     * Walks from the last character backwards in steps of two, XORing it with one constant and the
     * character before it with the other. For length 3, indices 2 and 0 take the first constant
     * and index 1 the second. Applying it twice returns the input, and a non-String argument
     * throws ClassCastException.
     */
    public static String decodeXor(final Object o) {
        char[] buffer = new char[((String) o).length()];
        for (int i = buffer.length - 1; i >= 0; i -= 2) {
            buffer[i] = (char) (((String) o).charAt(i) ^ 0x7d);
            if (i - 1 < 0) {
                break;
            }
            buffer[i - 1] = (char) (((String) o).charAt(i - 1) ^ 0x3a);
        }
        return new String(buffer);
    }
}
