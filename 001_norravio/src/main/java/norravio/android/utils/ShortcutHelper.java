/*
 * Wraps a context to manage launcher shortcuts through ShortcutManager. Each method acts only on
 * API level N_MR1 and later, where that service exists. On older versions the methods do nothing,
 * and hasDynamicShortcut returns false.
 */
package norravio.android.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShortcutHelper extends ContextWrapper {
    public ShortcutHelper(Context context) {
        super(context);
    }

    public void removeDynamicShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            shortcutManager.removeAllDynamicShortcuts();
        }
    }

    public void enableShortcut(String id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            // The list passed holds only this one id.
            shortcutManager.enableShortcuts(Arrays.asList(id));
        }
    }

    public void disablePinnedShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            List<ShortcutInfo> shortcuts = shortcutManager.getPinnedShortcuts();
            List<String> ids = new ArrayList<>(shortcuts.size());
            for (ShortcutInfo info : shortcuts) {
                ids.add(info.getId());
            }
            // Disables every currently pinned shortcut by collecting their ids; with none pinned,
            // an empty list is passed.
            shortcutManager.disableShortcuts(ids);
        }
    }

    public void setDynamicShortcut(String id, int icon, CharSequence longLabel, CharSequence shortLabel, Intent... intents) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // icon is a drawable resource id, resolved against this context.
            ShortcutInfo shortcut = new ShortcutInfo.Builder(this, id).setIcon(Icon.createWithResource(this, icon)).setLongLabel(longLabel).setShortLabel(shortLabel).setIntents(intents).build();
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            // setDynamicShortcuts replaces the whole dynamic set, so after this call the given
            // shortcut is the only dynamic one.
            shortcutManager.setDynamicShortcuts(Arrays.asList(shortcut));
        }
    }

    public boolean hasDynamicShortcut(String id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            // Only dynamic shortcuts are searched, so a pinned or manifest shortcut with the same
            // id gives false.
            for (ShortcutInfo shortcutInfo : shortcutManager.getDynamicShortcuts()) {
                if (id.equals(shortcutInfo.getId())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
