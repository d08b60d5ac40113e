/*
 * Drives a linear scale animation by reposting itself on the handler. Each run scales the view
 * about the pivot to startValue + rate × elapsed, and it stops reposting once elapsed reaches
 * duration.
 */
package norravio.android.widget;

import android.os.Handler;

class AnimationRunnable implements Runnable {
    final NSImageView view;
    final float duration;
    final long startTime;
    final float startValue;
    final float rate;
    final float pivotX;
    final float pivotY;
    final Handler handler;

    AnimationRunnable(NSImageView view, float duration, long startTime, float startValue, float rate, float pivotX, float pivotY, Handler handler) {
        this.view = view;
        this.duration = duration;
        this.startTime = startTime;
        this.startValue = startValue;
        this.rate = rate;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.handler = handler;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // Clamping makes the last frame land exactly on startValue + rate × duration. For example,
        // with a duration of 300 and 350 ms elapsed, d is 300.
        float d = Math.min(duration, now - startTime);
        float s = startValue + rate * d;
        view.applyScale(s, pivotX, pivotY);
        if (d < duration) {
            handler.post(this);
        }
    }
}
