package norravio.android.v2.util;

/**
 * Value helpers for animations.
 */
public final class AnimationUtils {

    private AnimationUtils() {
    }

    /**
     * Maps value from [fromMin, fromMax] linearly onto [toMin, toMax]; a value outside the source range
     * is held at its nearest end. An empty source range maps to toMin.
     */
    public static float mapRange(float value, float fromMin, float fromMax, float toMin, float toMax) {
        if (fromMax == fromMin) {
            return toMin;
        }
        float clamped = Math.max(Math.min(value, Math.max(fromMin, fromMax)), Math.min(fromMin, fromMax));
        return toMin + (clamped - fromMin) * (toMax - toMin) / (fromMax - fromMin);
    }
}
