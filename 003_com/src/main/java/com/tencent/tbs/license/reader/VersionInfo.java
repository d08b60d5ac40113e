package com.tencent.tbs.license.reader;

import com.tencent.tbs.ug.component.ComponentConstants;

/** The version the drawing reader reports. */
public final class VersionInfo {
    private VersionInfo() {
    }

    public static String getVersion() {
        return ComponentConstants.VERSION_NAME;
    }
}
