/*
 * Holds build values as compile-time constants: version code and name, channel, mode string, and
 * debug and test flags. FEATURE_MASK is the same twelve-character string as the mask literal in
 * the FileTypeUtils static block.
 */
package com.tencent.tbs.ug.component;

public class ComponentConstants {
    public final static int VERSION_CODE = 6000076;
    public final static String VERSION_NAME = "6000076";

    public final static String CHANNEL = "static-public";
    public final static String UPDATE_MODE = "random";

    public final static String SUFFIX = "";

    public final static boolean DEBUG_FLAG = false;
    public final static boolean TEST_FLAG = false;    
    
    public final static String FEATURE_MASK = "111111101111";
}
