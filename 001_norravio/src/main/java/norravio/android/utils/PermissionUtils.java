/*
 * Runtime-permission helpers: they find which permissions of a storage set or a wider set are not
 * yet granted and request only those under REQUEST_CODE_PERMISSIONS. The system's answer is turned
 * into an ActionCallback confirm or cancel on the caller. findDeniedPermissions is the shared
 * check behind every has and request method. The activity must forward its permission result to
 * onRequestPermissionsResult with that same code, since any other code is rejected. Other helpers
 * decide whether a rationale is due and open the app's settings screens.
 */
package norravio.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

import norravio.android.delegate.PermissionNames;
import norravio.android.fragment.ActionCallback;
import norravio.android.v2.util.ErrorStrings;

public final  class PermissionUtils {

    /**
     * REQUEST_CODE_PERMISSIONS tags each permission request made here and is the only code
     * onRequestPermissionsResult accepts; REQUEST_CODE_SETTINGS tags the screen opened by
     * openAppSettings.
     */
    public static final  int REQUEST_CODE_PERMISSIONS = 272;
    public static final  int REQUEST_CODE_SETTINGS = 288;
    private static final String[] storagePermissions = {
        PermissionNames.decode("")
    };

    public static final String[] allPermissions = {
            ErrorStrings.decode((Object) ""),
            PermissionNames.decode(""),
            ErrorStrings.decode((Object) "")
    };

    public static boolean hasStoragePermissions(Context context) {
        return findDeniedPermissions(context, storagePermissions).isEmpty();
    }

    public static boolean hasAllPermissions(Context context) {
        return findDeniedPermissions(context, allPermissions).isEmpty();
    }

    public static boolean hasExtraPermissions(Context context) {
        return findDeniedPermissions(context, new String[] {
                PermissionNames.decode("")
        }).isEmpty();
    }

    /**
     * Returns the permissions not yet granted, in input order; an empty list means all are
     * granted, and an empty input also gives an empty list.
     */
    private static List<String> findDeniedPermissions(Context context,
                                                      String[] permissions) {

        List<String> noGrantedPermissions = new ArrayList<String>();
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(context, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                noGrantedPermissions.add(p);
            }
        }
        return noGrantedPermissions;
    }

    public static void requestStoragePermissions(Activity activity) {
        List<String> deniedPermissions = findDeniedPermissions(activity, storagePermissions);
        String[] dpArray = new String[deniedPermissions.size()];
        for (int i = 0; i < deniedPermissions.size(); i++) {
            dpArray[i] = deniedPermissions.get(i);
        }
        // No request is made when every storage permission is already granted.
        if (dpArray.length > 0) {
            requestPermissions(activity, dpArray, REQUEST_CODE_PERMISSIONS);
        }
    }

    public static void requestAllPermissions(Activity activity) {
        List<String> deniedPermissions = findDeniedPermissions(activity, allPermissions);
        String[] dpArray = new String[deniedPermissions.size()];
        for (int i = 0; i < deniedPermissions.size(); i++) {
            dpArray[i] = deniedPermissions.get(i);
        }
        requestPermissions(activity, dpArray, REQUEST_CODE_PERMISSIONS);
    }

    private static void requestPermissions(Activity activity, String[] dpArray, int code) {
        ActivityCompat.requestPermissions(activity, dpArray, code);
    }

    /**
     * Reads permissions and grantResults as parallel arrays; a requestCode other than
     * REQUEST_CODE_PERMISSIONS makes androidx Preconditions throw IllegalArgumentException. An
     * empty grantResults leaves nothing denied and leads to onConfirm.
     */
    public static void onRequestPermissionsResult(Context context, int requestCode,
                                                  String[] permissions, int[] grantResults) {

        Preconditions.checkArgument(REQUEST_CODE_PERMISSIONS == requestCode);
        List<String> noGrantedPermissions = new ArrayList<String>();
        for (int i = 0; i < grantResults.length; i++) {
            if (PackageManager.PERMISSION_GRANTED != grantResults[i]) {
                noGrantedPermissions.add(permissions[i]);
            }
        }

        // report result to context
        if (context instanceof ActionCallback) {
            // A context that does not implement ActionCallback gets no report, and a single denial
            // among several is enough for onCancel.
            if (noGrantedPermissions.isEmpty()) {
                ((ActionCallback) context).onConfirm();
            } else {
                ((ActionCallback) context).onCancel();
            }
        }
    }

    /**
     * Returns true as soon as any storage permission calls for a rationale; shouldShowAllRationale
     * does the same over allPermissions.
     */
    public static boolean shouldShowStorageRationale(Activity activity) {
        for (String p : storagePermissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                return true;
            }
        }
        return false;
    }

    public static boolean shouldShowAllRationale(Activity activity) {
        for (String p : allPermissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                return true;
            }
        }
        return false;
    }

    /** The event posted once the storage permission was granted. */
    public static PermissionEvent createFirstModeTask() {
        return new PermissionEvent(true);
    }

    /** The event posted once the storage permission was refused. */
    public static PermissionEvent createSecondModeTask() {
        return new PermissionEvent(false);
    }

    /**
     * The package: URI built from the app's own package name opens its system details page, and
     * the outcome returns to the activity under REQUEST_CODE_SETTINGS.
     */
    public static void openAppSettings(Activity activity) {
        activity.startActivityForResult(new android.content.Intent(
                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.fromParts("package", activity.getPackageName(), null)), REQUEST_CODE_SETTINGS);
    }

    /**
     * Does nothing below API 30 (Android R); on newer systems the result comes back with the
     * literal code 304 rather than a named constant.
     */
    public static void openAllFilesAccessSettings(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            activity.startActivityForResult(new android.content.Intent(
                    android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    android.net.Uri.fromParts("package", activity.getPackageName(), null)), 304);
        }
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }
}
