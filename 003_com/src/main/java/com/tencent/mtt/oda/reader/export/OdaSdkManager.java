/*
 * Holds the plugin side's static state: the application context, log adapter, executor factory,
 * info listener and init parameters. Each is set through a static setter and read with a default
 * fallback. initSdk loads the native drawing library under a lock and keeps the native
 * initialisation result in the volatile init flag. Native code calls back into logForNative and
 * onInfoForNative. The latter forwards non-negative codes straight to the listener and routes
 * negative ones to internal handling, which may turn them into a listener event of its own.
 */
package com.tencent.mtt.oda.reader.export;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mtt.oda.api.DrawingInfoListener;
import com.tencent.mtt.oda.api.ExecutorFactory;
import com.tencent.mtt.oda.api.LogAdapter;
import com.tencent.tbs.license.reader.CommandThread;
import com.tencent.tbs.license.reader.DefaultExecutorFactory;
import com.tencent.tbs.license.reader.DefaultLogAdapter;
import com.tencent.tbs.license.reader.ResultFactory;
import com.tencent.tbs.license.reader.VersionInfo;

import java.util.HashMap;
import java.util.Map;

public class OdaSdkManager {
  private static final String TAG = "OdaSdkManager.Internal";
  private static ExecutorFactory executorFactory;
  private static DrawingInfoListener infoListener;
  private static volatile boolean init;
  private static LogAdapter logAdapter;
  private static Context appContext;
  private static final LogAdapter DEFAULT_LOG_ADAPTER = new DefaultLogAdapter();
  private static final ExecutorFactory DEFAULT_EXECUTOR_FACTORY = new DefaultExecutorFactory();
  private static HashMap<String, Object> initParams = new HashMap<>();
  private static final Object LOCK = new Object();

  /**
   * True only on a CommandThread, so the answer depends on the thread's class and not on any
   * stored flag.
   */
  public static boolean currentRenderThread() {
    return Thread.currentThread() instanceof CommandThread;
  }

  private static void dispatchInternalOnInfo(int code, Object extra) {
    // -601 is the only internal code handled; other negative codes are dropped.
    if (code == -601) {
      handleUnsupportedEntitiesInfo(extra);
    }
  }

  /**
   * appContext is set by the first initSdk call, so this throws until that call has run, even if
   * the native init then failed.
   */
  public static Context getAppContext() {
    Context context = appContext;
    if (context == null) {
      throw new IllegalStateException("Please call initSdk first!");
    }
    return context;
  }

  public static Application getApplication() {
    // Unlike getAppContext, this performs no null check and returns null before initSdk; the cast
    // throws ClassCastException if the stored context is not an Application.
    return (Application) appContext;
  }

  public static ExecutorFactory getExecutorFactory() {
    ExecutorFactory executorFactory = OdaSdkManager.executorFactory;
    return executorFactory != null ? executorFactory : DEFAULT_EXECUTOR_FACTORY;
  }

  public static LogAdapter getLogAdapter() {
    LogAdapter adapter = logAdapter;
    return adapter != null ? adapter : DEFAULT_LOG_ADAPTER;
  }

  public static Object getParam(String key, Object def) {
    // A key mapped to null counts as absent, so def is returned for it too.
    Object obj = initParams.get(key);
    return obj == null ? def : obj;
  }

  private static void handleUnsupportedEntitiesInfo(Object extra) {
    DrawingInfoListener listener;
    // Ignores extras of any other type, and ignores everything while no listener is set.
    if (!(extra instanceof UnsupportedEntityData)
            || (listener = infoListener) == null) {
      return;
    }
    UnsupportedEntityData data = (UnsupportedEntityData) extra;
    // An entry without a class name is not reported.
    if (TextUtils.isEmpty(data.className)) {
      return;
    }
    getLogAdapter().i(TAG, "INFO_UN_SUPPORTED_ENTITIES_INFO: " + data);
    Map<String, String> map = new HashMap<>();
    map.put("app_name", data.appName);
    map.put("class_name", data.className);
    // Re-issued to the listener as code 200 with a result named drawing_unsupported_entities that
    // carries the app_name and class_name values.
    listener.onInfo(200, ResultFactory.create("drawing_unsupported_entities", map));
  }

  public static native int getGLESVersion();

  public static native void markCurrentRenderThread();

  private static native boolean nativeInitSdk(String assetsPath);

  public static boolean initSdk(Context context, String assetsPath) {
    // Fast path without the lock; because init is volatile, a success published by another thread
    // is seen here.
    if (init) {
      return true;
    }
    // Stored before the lock on every call made while uninitialised, so getAppContext works even
    // when loading fails.
    appContext = context.getApplicationContext();
    if (!init) {
      synchronized (LOCK) {
        if (init) {
          return true;
        }
        getLogAdapter().d("OdaSdkManager", "Make sure DrawingReader class: " + DrawingReader.class);
        try {
          System.loadLibrary("drawingEngine");
        } catch (Throwable t) {
          getLogAdapter().d(TAG, "fwegewg");
          getLogAdapter().d(TAG, Log.getStackTraceString(t));
          // init is still false here, so a later call can retry the library load.
          return false;
        }
        // init becomes true only when the native side reports success; a false result also leaves
        // the next call free to retry.
        init = nativeInitSdk(assetsPath);
        getLogAdapter().d(TAG, "Init success, my version1=" + "");
        if (init) {
          getLogAdapter().d(TAG, "Init success, my version=29-" + VersionInfo.getVersion());
        }
      }
    }
    return init;
  }

  public static boolean isInit() {
    return init;
  }

  public static void logForNative(int priority, String tag, String msg) {
    // Native priorities: 1 verbose, 2 debug, 4 warn, 5 error, anything else info.
    if (priority == 1) {
      getLogAdapter().v(tag, msg);
    } else if (priority == 2) {
      getLogAdapter().d(tag, msg);
    } else if (priority == 4) {
      getLogAdapter().w(tag, msg);
    } else if (priority == 5) {
      getLogAdapter().e(tag, msg);
    } else {
      getLogAdapter().i(tag, msg);
    }
  }

  public static void onInfoForNative(int code, Object extra) {
    // Negative codes are internal and never reach the listener directly.
    if (code < 0) {
      dispatchInternalOnInfo(code, extra);
      return;
    }
    DrawingInfoListener listener = infoListener;
    if (listener != null) {
      listener.onInfo(code, extra);
    }
  }

  public static native void setRenderThreadFlag(int flag);

  public static void setExecutorFactory(ExecutorFactory factory) {
    executorFactory = factory;
  }

  public static void setInfoListener(DrawingInfoListener listener) {
    infoListener = listener;
  }

  public static void setInitParams(HashMap<String, Object> initParams) {
    // Null is ignored and the previous parameters are kept; otherwise a copy replaces them.
    if (initParams == null) {
      return;
    }
    OdaSdkManager.initParams = new HashMap<>(initParams);
  }

  public static void setLogAdapter(LogAdapter adapter) {
    logAdapter = adapter;
  }
}
