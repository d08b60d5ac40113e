/*
 * Opens a settings screen chosen by Build.MANUFACTURER. openManufacturerSettings sends each
 * recognised vendor to its own method, which builds an Intent from strings returned by
 * LANSyncFailedException.decode and ByteUtils.unscramble and starts it from the given Activity.
 * Vendors that match no case, and any exception thrown by a vendor method, end in
 * openAppDetailsSettings. Its intent carries this app's package name, and it shows a toast if
 * nothing can handle that intent. openAlternateSettings and openDefaultSettings are called
 * directly rather than through the switch.
 */
package norravio.android.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import norravio.android.R;
import norravio.android.lansync.LANSyncFailedException;

/**
 * Opens vendor-specific settings screens, falling back to the app details page.
 */
public class ManufacturerSettingsHelper {

    public static void openManufacturerSettings(Activity activity) {
        try {
            // Cases compare exact, case-sensitive strings, so a device that reports the same name
            // in different letter case takes the default branch.
            switch (Build.MANUFACTURER) {
                case "Huawei":
                    openHuaweiSettings(activity);
                    return;
                case "Xiaomi":
                    openXiaomiSettings(activity);
                    return;
                case "OPPO":
                    openOppoSettings(activity);
                    return;
                case "LG":
                    openLgSettings(activity);
                    return;
                case "Sony":
                    openSonySettings(activity);
                    return;
                case "Letv":
                    openLetvSettings(activity);
                    return;
                case "Meizu":
                    openMeizuSettings(activity);
                    return;
                default:
                    openAppDetailsSettings(activity);
                    // Runs only for vendors that match no case, after the fallback screen has been
                    // started.
                    Log.e(LANSyncFailedException.decode(""),
                            ByteUtils.unscramble(""));
                    return;
            }
        } catch (Exception e) {
            // Catches what a vendor method throws, such as the ActivityNotFoundException raised
            // when no activity matches its intent. An exception thrown by the fallback itself is
            // not caught and reaches the caller.
            openAppDetailsSettings(activity);
        }
    }

    /**
     * Uses an explicit component plus one extra, so the launch throws unless that exact package
     * and class exist. setFlags leaves FLAG_ACTIVITY_NEW_TASK as the only flag. When this method
     * is called directly, any failure goes to the caller.
     */
    public static void openHuaweiSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(
                LANSyncFailedException.decode(""),
                "");
        intent.setComponent(new ComponentName(ByteUtils.unscramble(""),
                LANSyncFailedException.decode("")));
        activity.startActivity(intent);
    }

    /**
     * Resolves by action and category instead of a component, and sets no flags; starting from an
     * Activity does not need any.
     */
    public static void openMeizuSettings(Activity activity) {
        Intent intent = new Intent(LANSyncFailedException.decode(""));
        intent.addCategory(ByteUtils.unscramble(""));
        intent.putExtra(
                LANSyncFailedException.decode(""),
                "");
        activity.startActivity(intent);
    }

    /**
     * Resolves by action alone, with no component, category or flags.
     */
    public static void openXiaomiSettings(Activity activity) {
        Intent intent = new Intent(LANSyncFailedException.decode(""));
        intent.putExtra(ByteUtils.unscramble(""),
                "");
        activity.startActivity(intent);
    }

    public static void openSonySettings(Activity activity) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ByteUtils.unscramble(""),
                "");
        intent.setComponent(new ComponentName(LANSyncFailedException.decode(""),
                ByteUtils.unscramble("")));
        activity.startActivity(intent);
    }

    public static void openOppoSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(
                LANSyncFailedException.decode(""),
                "");
        intent.setComponent(new ComponentName(ByteUtils.unscramble(""),
                LANSyncFailedException.decode("")));
        activity.startActivity(intent);
    }

    /**
     * Both an action and an explicit component are set; the component alone decides which activity
     * starts.
     */
    public static void openLgSettings(Activity activity) {
        Intent intent = new Intent(ByteUtils.unscramble(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(
                LANSyncFailedException.decode(""),
                "");
        intent.setComponent(new ComponentName(ByteUtils.unscramble(""),
                LANSyncFailedException.decode("")));
        activity.startActivity(intent);
    }

    public static void openLetvSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(
                ByteUtils.unscramble(""),
                "");
        intent.setComponent(new ComponentName(LANSyncFailedException.decode(""),
                ByteUtils.unscramble("")));
        activity.startActivity(intent);
    }

    /**
     * Same shape as openLgSettings: action, flag, extra and explicit component.
     */
    public static void openAlternateSettings(Activity activity) {
        Intent intent = new Intent(LANSyncFailedException.decode(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(
                ByteUtils.unscramble(""),
                "");
        intent.setComponent(new ComponentName(LANSyncFailedException.decode(""),
                ByteUtils.unscramble("")));
        activity.startActivity(intent);
    }

    private static void openAppDetailsSettings(Activity activity) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(
                LANSyncFailedException.decode(""));
        intent.setData(Uri.fromParts(ByteUtils.unscramble(""),
                activity.getPackageName(), null));
        // Checking resolveActivity first turns a missing handler into a toast rather than an
        // exception. This matters because the method also runs inside the catch block above.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            ToastUtils.show(activity, R.string.no_settings_activity);
        }
    }

    /**
     * Sets no flags or extras and does no resolve check, so a missing handler throws to the
     * caller.
     */
    public static void openDefaultSettings(Activity activity) {
        activity.startActivity(new Intent(ByteUtils.unscramble("")));
    }
}
