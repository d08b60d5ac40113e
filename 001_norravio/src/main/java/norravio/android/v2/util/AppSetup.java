package norravio.android.v2.util;

import android.app.Application;

import norravio.android.NorravioGlobalHelper;

/**
 * The first step of the app's start in its main process: the global helper that the sandbox and
 * object classes read their context and database from.
 */
public final class AppSetup {

    private AppSetup() {
    }

    public static void init(Application application) {
        NorravioGlobalHelper.instance().init(application);
    }
}
