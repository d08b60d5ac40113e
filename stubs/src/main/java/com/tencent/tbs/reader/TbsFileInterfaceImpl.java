/*
 * Stand-in for the licensed TBS file-reader SDK (com.tencent.tbs.reader), which no registry serves.
 * Like a licence server that refuses, it never accepts a licence key: the engine never loads,
 * no file type can be opened and openFileReader answers with an error code.
 */
package com.tencent.tbs.reader;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public final class TbsFileInterfaceImpl {
    /** Code the reader reports for the end of engine initialisation. */
    static final int ENGINE_INIT_DONE = 7002;
    /** Any non-zero value: the licence was refused. */
    static final int LICENSE_REFUSED = -1;

    private static final TbsFileInterfaceImpl INSTANCE = new TbsFileInterfaceImpl();

    private TbsFileInterfaceImpl() {
    }

    public static TbsFileInterfaceImpl getInstance() {
        return INSTANCE;
    }

    public static void setLicenseKey(String key) {
    }

    public static void initEngineAsync(Context context, ITbsReaderCallback callback) {
        if (callback != null) {
            callback.onCallBackAction(ENGINE_INIT_DONE, LICENSE_REFUSED, null);
        }
    }

    public static boolean isEngineLoaded() {
        return false;
    }

    public static boolean canOpenFileExt(String ext) {
        return false;
    }

    public int openFileReader(Context context, Bundle params, ITbsReaderCallback callback, FrameLayout parent) {
        return LICENSE_REFUSED;
    }

    public void closeFileReader() {
    }
}
