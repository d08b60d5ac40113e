package com.tencent.mtt.external.reader;

import android.app.Activity;
import android.view.View;

import dalvik.system.DexClassLoader;

/**
 * The reader plug-in entry the host drives: a(Activity) attaches it, a(String, String) gives its
 * resource paths, b(String, String) opens a file, a(int, Object, Object) carries host commands and
 * a() closes it. IReader is the same contract under readable names; its calls hand on to these.
 */
public interface c extends IReader {
    String getVersion();

    void a(Activity activity);

    void a(View view);

    void b(View view);

    void a(IReaderCallbackListener listener);

    void a(DexClassLoader classLoader, String tag);

    void a(String first, String second);

    void b(String path, String extra);

    boolean isDocumentTop();

    void a(boolean flag);

    void a(int action, Object arg1, Object arg2);

    void a();

    @Override
    default void setActivity(Activity activity) { a(activity); }

    @Override
    default void onActivityAttached(Activity activity) { a(activity); }

    @Override
    default void setView(View view) { a(view); }

    @Override
    default void onViewAttached(View view) { a(view); }

    @Override
    default void setBottomView(View view) { b(view); }

    @Override
    default void setContainer(View view) { b(view); }

    @Override
    default void setCallbackListener(IReaderCallbackListener listener) { a(listener); }

    @Override
    default void loadPlugin(DexClassLoader classLoader, String path) { a(classLoader, path); }

    @Override
    default void onPluginLoaded(DexClassLoader classLoader, String path) { a(classLoader, path); }

    @Override
    default void setPaths(String first, String second) { a(first, second); }

    @Override
    default void onExtraData(String first, String second) { a(first, second); }

    @Override
    default void openFile(String path, String extra) { b(path, extra); }

    @Override
    default void openBook(String path, String extra) { b(path, extra); }

    @Override
    default void setNightMode(boolean flag) { a(flag); }

    @Override
    default void onFlagChanged(boolean flag) { a(flag); }

    @Override
    default void handleCommand(int action, Object arg1, Object arg2) { a(action, arg1, arg2); }

    @Override
    default void doAction(int action, Object arg1, Object arg2) { a(action, arg1, arg2); }

    @Override
    default void close() { a(); }
}
