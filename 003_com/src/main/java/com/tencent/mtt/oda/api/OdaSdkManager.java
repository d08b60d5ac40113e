/*
 * Acts as a process-wide front that reaches the plugin-side manager class only through reflection,
 * so callers never link against it directly. That class is loaded lazily from a replaceable class
 * loader. Each setter stores its value here and then pushes it into the plugin class by calling
 * the matching public static method. initSdk pushes the stored log adapter, executor factory, info
 * listener and init parameters, in that order, before invoking the plugin's initSdk, so values set
 * before the plugin was loadable still arrive first. The checked reflection failures are logged
 * and become a default or false result instead of an exception.
 */
package com.tencent.mtt.oda.api;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class OdaSdkManager {
    /**
     * Binary name of the plugin class called below; it must expose public static methods with the
     * names and parameter types used here, or getMethod throws NoSuchMethodException.
     */
    private static final String EXPORT_MANAGER_CLASS_NAME = "com.tencent.mtt.oda.reader.export.OdaSdkManager";
    public static final String READER_IMPL_CLASS_NAME = "com.tencent.mtt.oda.reader.ReaderImpl";
    private static final String LOG_TAG = "OdaSdkManager";

    /**
     * Null until a load succeeds; volatile so the unlocked first check in loadImplClass sees a
     * class published by another thread.
     */
    private volatile Class<?> implClass;
    /**
     * Starts as this class's own loader; setPluginClassLoader replaces it, but once implClass is
     * cached a new loader is no longer consulted.
     */
    private volatile ClassLoader classLoader = OdaSdkManager.class.getClassLoader();

    /**
     * Null means the local fallback is used for logging and nothing is pushed to the plugin.
     */
    private volatile LogAdapter logAdapter;
    private final LogAdapter defaultLogAdapter = new LogcatLogAdapter();
    private volatile ExecutorFactory executorFactory;

    private DrawingInfoListener infoListener;
    /**
     * Kept even while the plugin cannot be loaded, so initSdk can push it later.
     */
    private HashMap<String, Object> initParams = new HashMap<>();

    private LogAdapter getLogAdapter() {
        LogAdapter logAdapter = this.logAdapter;
        return logAdapter != null ? logAdapter : this.defaultLogAdapter;
    }

    /**
     * Double-checked locking on this instance loads the class at most once across threads; a
     * ClassNotFoundException leaves implClass null, so each later call tries again.
     */
    private void loadImplClass() {
        if (this.implClass != null) {
            return;
        }
        synchronized (this) {
            if (this.implClass != null) {
                return;
            }
            try {
                this.implClass = this.classLoader.loadClass(EXPORT_MANAGER_CLASS_NAME);
            } catch (ClassNotFoundException e) {
                getLogAdapter().e(LOG_TAG, Log.getStackTraceString(e));
            }
        }
    }

    private void pushExecutorFactory() {
        ExecutorFactory executorFactory = this.executorFactory;
        Class<?> implClass = this.implClass;
        // Does nothing until both the plugin class and a factory exist; the stored factory is
        // pushed again when initSdk runs.
        if (implClass == null || executorFactory == null) {
            return;
        }
        try {
            @SuppressWarnings("JavaReflectionMemberAccess")
            Method method = implClass.getMethod("setExecutorFactory", ExecutorFactory.class);
            // Passing implClass as the receiver works because the target method is static, and
            // Method.invoke ignores the receiver for static methods.
            method.invoke(implClass, executorFactory);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            getLogAdapter().e(LOG_TAG, Log.getStackTraceString(e));
        }
    }

    private void pushInfoListener() {
        DrawingInfoListener listener = this.infoListener;
        Class<?> implClass = this.implClass;
        if (implClass == null || listener == null) {
            return;
        }
        try {
            @SuppressWarnings("JavaReflectionMemberAccess")
            Method method = implClass.getMethod("setInfoListener", DrawingInfoListener.class);
            method.invoke(implClass, listener);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            getLogAdapter().e(LOG_TAG, Log.getStackTraceString(e));
        }
    }

    private void pushInitParams() {
        HashMap<String, Object> initParams = this.initParams;
        Class<?> implClass = this.implClass;
        if (implClass == null || initParams == null) {
            return;
        }
        try {
            @SuppressWarnings("JavaReflectionMemberAccess")
            Method method = implClass.getMethod("setInitParams", HashMap.class);
            method.invoke(implClass, initParams);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            getLogAdapter().e(LOG_TAG, Log.getStackTraceString(e));
        }
    }

    private void pushLogAdapter() {
        LogAdapter logAdapter = this.logAdapter;
        Class<?> implClass = this.implClass;
        if (implClass == null || logAdapter == null) {
            return;
        }
        try {
            @SuppressWarnings("JavaReflectionMemberAccess")
            Method method = implClass.getMethod("setLogAdapter", LogAdapter.class);
            method.invoke(implClass, logAdapter);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // Logs through the adapter just pushed, which is non-null on this path.
            logAdapter.e(LOG_TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Holder-class idiom: the single instance is created on the first call, with thread safety
     * coming from JVM class initialisation.
     */
    public static OdaSdkManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns def when the plugin class is missing or reflection fails; otherwise the plugin's own
     * result, which may itself be def.
     */
    public Object getParam(String key, Object def) {
        Class<?> implClass;
        loadImplClass();
        if ((implClass = this.implClass) != null) {
            try {
                @SuppressWarnings("JavaReflectionMemberAccess")
                Method method = implClass.getMethod("getParam", String.class, Object.class);
                return method.invoke(implClass, key, def);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                getLogAdapter().e(LOG_TAG, Log.getStackTraceString(e));
            }
        }

        return def;
    }

    public boolean initSdk(Context ctx, String str) {
        Object obj;
        loadImplClass();
        Class<?> implClass = this.implClass;
        if (implClass == null) {
            getLogAdapter().e(LOG_TAG, "Cannot init OdaSdkManager.class in plugin.");
            return false;
        }
        // The log adapter goes first so the later pushes and the plugin's init log through the
        // caller's adapter.
        pushLogAdapter();
        pushExecutorFactory();
        pushInfoListener();
        pushInitParams();
        try {
            Method method = implClass.getMethod("initSdk", Context.class, String.class);
            obj = method.invoke(implClass, ctx, str);
        } catch (NoSuchMethodException e) {
            getLogAdapter().e(LOG_TAG, "Cannot get OdaSdkManager.initSdk" + Log.getStackTraceString(e));
            return false;
        } catch (IllegalAccessException | InvocationTargetException e) {
            getLogAdapter().e(LOG_TAG, "Cannot invoke OdaSdkManager.initSdk" + Log.getStackTraceString(e));
            return false;
        }

        // Only a Boolean true counts as success; a null or non-Boolean return gives false.
        return (obj instanceof Boolean) && (boolean) obj;
    }

    /**
     * Stores first, then loads and pushes, so a value set before the plugin can load is kept for
     * initSdk.
     */
    public void setExecutorFactory(ExecutorFactory executorFactory) {
        this.executorFactory = executorFactory;
        loadImplClass();
        pushExecutorFactory();
    }

    public void setInfoListener(DrawingInfoListener infoListener) {
        this.infoListener = infoListener;
        loadImplClass();
        pushInfoListener();
    }

    public void setInitParams(HashMap<String, Object> initParams) {
        // Copies the caller's map, so later edits to that map are not seen here or in the plugin.
        this.initParams = new HashMap<>(initParams);
        loadImplClass();
        pushInitParams();
    }

    public void setLogAdapter(LogAdapter logAdapter) {
        this.logAdapter = logAdapter;
        loadImplClass();
        pushLogAdapter();
    }

    /**
     * Takes effect only if called before the plugin class has been loaded successfully.
     */
    public void setPluginClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    private OdaSdkManager() {
    }

    private static class InstanceHolder {
        private static final OdaSdkManager INSTANCE = new OdaSdkManager();
    }

    // Fallback adapter: only verbose messages are written to logcat.
    private static class LogcatLogAdapter implements LogAdapter {
        @Override
        public void d(String tag, String message) {
        }

        @Override
        public void e(String tag, String message) {
        }

        @Override
        public void i(String tag, String message) {
        }

        @Override
        public void v(String tag, String message) {
            Log.v(tag, message);
        }

        @Override
        public void w(String tag, String message) {
        }
    }
}
