/*
 * Argument guards: checkNotNull returns its argument, so it can wrap a value inline as
 * AppChooser.from does, and each message passes through String.valueOf, so a null message reads
 * "null".
 */
package io.zalmedor.appchooser.internal;

public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    public static void checkArgument(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }
}
