package com.tencent.mtt.external.reader;

import android.app.Activity;
import android.view.View;

import dalvik.system.DexClassLoader;

/**
 * The reader plug-in entry under readable names (the same contract as {@link c}). The plug-ins
 * name its calls in two ways (setActivity/onActivityAttached, openFile/openBook, ...); each pair
 * is one call, and each side hands on to the other, so a reader overrides one set and the host may
 * call either.
 */
public interface IReader {
    String getVersion();

    boolean isDocumentTop();

    void setCallbackListener(IReaderCallbackListener listener);

    default void setActivity(Activity activity) { onActivityAttached(activity); }

    default void onActivityAttached(Activity activity) { setActivity(activity); }

    default void loadPlugin(DexClassLoader classLoader, String path) { onPluginLoaded(classLoader, path); }

    default void onPluginLoaded(DexClassLoader classLoader, String path) { loadPlugin(classLoader, path); }

    default void setView(View view) { onViewAttached(view); }

    default void onViewAttached(View view) { setView(view); }

    default void setBottomView(View view) { setContainer(view); }

    default void setContainer(View view) { setBottomView(view); }

    default void setPaths(String first, String second) { onExtraData(first, second); }

    default void onExtraData(String first, String second) { setPaths(first, second); }

    default void setNightMode(boolean flag) { onFlagChanged(flag); }

    default void onFlagChanged(boolean flag) { setNightMode(flag); }

    default void openFile(String path, String extra) { openBook(path, extra); }

    default void openBook(String path, String extra) { openFile(path, extra); }

    default void handleCommand(int action, Object arg1, Object arg2) { doAction(action, arg1, arg2); }

    default void doAction(int action, Object arg1, Object arg2) { handleCommand(action, arg1, arg2); }

    void close();
}
