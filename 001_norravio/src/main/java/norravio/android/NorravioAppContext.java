/*
 * Application class that sets up process-wide state at startup. onCreate stores the application in
 * the static appContext and then, only in the main process or when the process name is unknown,
 * initializes locale setup, configuration, preferences and helpers. It then calls initServices
 * unless DirectoryStateHolder reports that startup is deferred. initServices sets up crash
 * reporting, AppLog analytics, the big-image viewer, the document reader engine and the push token
 * store, and reads appContext throughout, so it must run after onCreate has assigned it.
 */
package norravio.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.github.piasy.biv.BigImageViewer;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;

import java.util.Arrays;

import norravio.android.common.CryptoUtils;
import norravio.android.common.utils.Configure;
import norravio.android.push.PushTokenStore;
import norravio.android.recommendapp.RecommendAppHelper;
import norravio.android.crash.CrashReporter;
import norravio.android.state.DirectoryStateHolder;
import norravio.android.utils.ProcessHelper;
import norravio.android.utils.callback.NoOpActivityCallbacks;
import norravio.android.v2.RepositoryProvider;
import norravio.android.v2.util.AppSetup;
import norravio.android.v2.util.LocaleHelper;

public class NorravioAppContext extends MultiDexApplication {
    public static Context appContext;
    private static final String logTag = "NorravioAppContext";

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context through LocaleHelper before attaching it, so resources for the
        // whole application resolve through the wrapped context.
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }

    /**
     * activity may be null, as in the call from onCreate; it only changes which AppLog init
     * overload runs and whether push registration happens.
     */
    public static void initServices(Activity activity) {
        CrashReporter.initCrashReport(appContext);
        InitConfig config = new InitConfig(RepositoryProvider.decodeXorString(""), "DomesticAppStore");
        config.setUriConfig(0);
        config.setEnablePlay(true);
        config.setAutoStart(true);
        // MAC address and Android ID collection are both switched off in the analytics
        // configuration.
        config.setMacEnable(false);
        config.setAndroidIdEnabled(false);
        config.setH5BridgeEnable(true);
        config.setH5BridgeAllowlist(Arrays.asList(CryptoUtils.decode("")));
        AppLog.setEncryptAndCompress(true);
        if (activity != null) {
            AppLog.init(appContext, config, activity);
        } else {
            AppLog.init(appContext, config);
        }
        BigImageViewer.initialize(new NorravioImageLoader(appContext, null));
        TbsFileInterfaceImpl.setLicenseKey("");
        // The engine callback only logs when the code is 7002; the first argument being the
        // Integer 0 selects one debug message, and anything else selects the other.
        TbsFileInterfaceImpl.initEngineAsync(appContext, (code, arg0, arg1) -> {
            if (code.intValue() == 7002) {
                if ((arg0 instanceof Integer) && ((Integer) arg0).intValue() == 0) {
                    Log.d(logTag, RepositoryProvider.decodeXorString(""));
                } else {
                    Log.d(logTag, CryptoUtils.decode(""));
                }
            }
        });
        NoOpActivityCallbacks.getInstance().onContextDetached(appContext);
        PushTokenStore.getInstance().initialize(appContext);
        // Push registration needs both an activity and notifications enabled in preferences, so
        // the null-activity call from onCreate never registers.
        if (activity != null && AppPreferences.getInstance().isNotificationEnabled()) {
            PushTokenStore.getInstance().register();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        String packageName = ProcessHelper.getProcessName(this);
        // A null process name is treated as the main process; any other named process skips all of
        // this setup.
        if (packageName == null || "norravio.android".equals(packageName)) {
            AppSetup.init(this);
            Configure.init(this);
            AppPreferences.getInstance().initialize(this);
            RecommendAppHelper.INSTANCE.init();
            NoOpActivityCallbacks.getInstance().onContextAttached(this);
            // When startup is deferred, initServices is skipped here and has to be called later
            // from elsewhere.
            if (!DirectoryStateHolder.isDeferred()) {
                initServices(null);
            }
        }
    }
}
