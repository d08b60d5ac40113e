package norravio.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import norravio.android.AppPreferences;
import norravio.android.NorravioAppContext;
import norravio.android.NorravioHome;
import norravio.android.R;
import norravio.android.common.exceptions.RequestException;
import norravio.android.common.utils.ToastCompact;

/**
 * Short messages to the user, and the small view helpers the screens share.
 */
public class ToastUtils {

    /** Dialog ids the screens pass to showDialog: a failed connection, and no network at all. */
    public static final int DIALOG_CONNECTION_ERROR = 11911;
    public static final int DIALOG_NO_NETWORK = 11913;

    protected ToastUtils() {
    }

    private static Context appContext() {
        Context context = NorravioAppContext.appContext;
        return context != null ? context : AppPreferences.getAppContext();
    }

    public static Toast makeToast(Context context, int resId) {
        return ToastCompact.makeText(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            ToastCompact.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            ToastCompact.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(int resId) {
        showToast(appContext(), resId);
    }

    public static void showToast(String text) {
        showToast(appContext(), text);
    }

    /** The connection-error message. */
    public static void showToast(Context context) {
        showToast(context, R.string.all_connection_error);
    }

    public static void show(int resId) {
        showToast(appContext(), resId);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void show(Context context, String text) {
        showToast(context, text);
    }

    public static void toast(int resId) {
        showToast(appContext(), resId);
    }

    public static void showGlobal(int resId) {
        showToast(appContext(), resId);
    }

    public static void showMessage(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showMessage(Context context, String text) {
        showToast(context, text);
    }

    public static void showText(Context context, String text) {
        showToast(context, text);
    }

    public static void showTextRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showShort(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showInfo(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showHint(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showSuccess(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showError(Context context, int resId) {
        if (context != null) {
            ToastCompact.makeText(context, resId, Toast.LENGTH_LONG).show();
        }
    }

    public static void showError(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            ToastCompact.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    public static void showErrorToast(Context context) {
        showToast(context, R.string.core_toast_operation_failed);
    }

    public static void showDefault(Context context) {
        showToast(context, R.string.core_toast_done);
    }

    public static void showConnectionError(Context context) {
        showToast(context, R.string.all_connection_error);
    }

    public static void showNetworkError(Context context) {
        showToast(context, R.string.all_connection_error);
    }

    public static void showNoNetwork(Context context) {
        showToast(context, R.string.core_toast_no_network);
    }

    /** The server's detail message, or the connection-error message when it gave none. */
    public static void showRequestError(Context context, RequestException e) {
        String detail = e == null ? null : e.getDetailMsg();
        if (TextUtils.isEmpty(detail)) {
            showConnectionError(context);
        } else {
            showError(context, detail);
        }
    }

    public static void showSandboxNotFound(Context context) {
        showToast(context, R.string.core_toast_sandbox_not_found);
    }

    public static void showUploadStarted(Context context) {
        showToast(context, R.string.core_toast_upload_started);
    }

    public static void showLoginToast(Context context) {
        showToast(context, R.string.core_toast_login_success);
    }

    public static void notifyLoginSuccess(Context context) {
        showToast(context, R.string.core_toast_login_success);
    }

    public static void showLogout(Context context) {
        showToast(context, R.string.core_toast_logged_out);
    }

    /** The shared dialog for one of the ids above, or null for any other id. */
    public static Dialog createDialog(Activity activity, int id) {
        switch (id) {
            case DIALOG_CONNECTION_ERROR:
                return buildDialog(activity, R.string.all_connection_error);
            case DIALOG_NO_NETWORK:
                return buildDialog(activity, R.string.core_toast_no_network);
            default:
                return null;
        }
    }

    private static AlertDialog buildDialog(Context context, int messageResId) {
        return new AlertDialog.Builder(context)
                .setMessage(messageResId)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public static AlertDialog buildDialog(Context context, int titleResId, int messageResId) {
        return new AlertDialog.Builder(context)
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public static void backToHome(Activity activity) {
        Intent intent = new Intent(activity, NorravioHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static <T> T ensureNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static void styleRefreshLayout(SwipeRefreshLayout layout) {
        layout.setColorSchemeResources(R.color.colorPrimary);
    }

    public static void setupSwipeRefresh(SwipeRefreshLayout layout) {
        styleRefreshLayout(layout);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
