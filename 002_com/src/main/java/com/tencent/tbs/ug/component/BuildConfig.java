package com.tencent.tbs.ug.component;

public final class BuildConfig {
    public static final boolean DEBUG_ENABLED = false;
    public static final String PACKAGE_NAME = "com.tencent.tbs.ug.component";
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.tencent.tbs.ug.component";
    public static final String BUILD_FLAVOR = "release";
    public static final String SUFFIX = "";
    public static final int BUILD_VERSION_CODE = 6000076;
    public static final String BUILD_VERSION_NAME = "6000076";
    public static final String EXTRA_SUFFIX = "";
    public static final String BUILD_MODE = "random";

    public static final boolean STRIP_FLAG = false;
    public static final boolean TEST_ENABLED = false;

    public static final String CHANNEL_NAME = "static-public";
    public static final String FEATURE_MASK_VALUE = "111111101111";

    public static final String SDK_VERSION_NAME = "6000076";
}
