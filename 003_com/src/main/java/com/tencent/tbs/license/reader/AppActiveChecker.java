/*
 * Declares the callbacks for checking whether an app is active: preparing and running a check,
 * rewriting an Intent for it, and a Listener that receives results as maps.
 */
package com.tencent.tbs.license.reader;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

public interface AppActiveChecker {
    void active(Map<String, Object> map);

    Intent changeIntentForCheckAppActive(Context context, Intent intent, String str);

    void checkAppActive(String str, String str2, boolean z);

    void prepareToCheckAppActive(String str, String str2, boolean z, boolean z2);

    public interface Listener {
        void onActivated(Map<String, Object> map);

        void onChecked(Map<String, Object> map);

        void onDeactivated(Map<String, Object> map);
    }
}
