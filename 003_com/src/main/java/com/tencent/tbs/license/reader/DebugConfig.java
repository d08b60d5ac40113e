package com.tencent.tbs.license.reader;

/** Whether the drawing reader measures and logs its render times. */
public final class DebugConfig {
    public static boolean enabled = false;

    private DebugConfig() {
    }
}
