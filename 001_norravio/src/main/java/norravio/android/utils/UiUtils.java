/*
 * View, clipboard, keyboard, screen-metric and toast helpers. Several of them take their context
 * from the static NorravioAppContext.appContext or from SessionManager rather than as a parameter,
 * so those depend on that context being set before use. The toast methods only forward to
 * ToastUtils.
 */
package norravio.android.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.Locale;

import norravio.android.NorravioAppContext;
import norravio.android.SessionManager;
import norravio.android.wxapi.XorStringDecoder;

public class UiUtils {

    /**
     * Depth-first, pre-order search: the root is tested before its children, and the first
     * TextView whose text equals the given text exactly, case included, is returned, null if none.
     */
    public static TextView findTextViewWithText(View root, String text) {
        if (root instanceof TextView
                && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }

        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findTextViewWithText(((ViewGroup) root).getChildAt(
                        i), text);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    public static boolean matchesLocaleLanguage() {
        Locale l = NorravioAppContext.appContext.getResources()
                .getConfiguration().locale;
        String lang = l.getLanguage();
        return lang.contains("");
    }

    /**
     * The text serves as both the clip label and its content; without a clipboard service nothing
     * is copied.
     */
    public static void copyToClipboard(String text) {
        Context c = SessionManager.getAppContext();
        ClipboardManager clipboard = (ClipboardManager) c.getSystemService(PassCodeHelper.unscramble((Object) ""));
        if (clipboard != null) {
            final String tag = text;
            ClipData cd = ClipData.newPlainText(tag, text);
            clipboard.setPrimaryClip(cd);
        }
    }

    /**
     * Only the first item of the primary clip is read. Any exception is printed and swallowed, so
     * the caller gets null both for an empty clipboard and for a failed read.
     */
    public static String getClipboardText(Context context) {
        String result = null;
        try {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(XorStringDecoder
                            .decode(""));
            if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0) {
                result = String
                        .valueOf(clipboard.getPrimaryClip().getItemAt(0).getText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Does nothing for a null activity or when no view has focus, because the keyboard is hidden
     * through the focused view's window token.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null)
            return;
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(PassCodeHelper.unscramble((Object) ""));
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Returns false below API 21. Otherwise it divides the longer real screen side by the shorter
     * one and compares the ratio with 1.78; for example, 1080 x 1920 gives about 1.778 and returns
     * false.
     */
    public static boolean isTablet() {
        Context mContext = NorravioAppContext.appContext;
        int majorVersion = Build.VERSION.SDK_INT;
        if (majorVersion < 21) {
            return false;
        }
        WindowManager wm = (WindowManager) mContext.getSystemService(XorStringDecoder
                .decode(""));
        boolean isTablet = false;
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            float mLarg端 = point.x < point.y ? point.y : point.x;
            float mSmall端 = point.x < point.y ? point.x : point.y;
            if (mLarg端 / mSmall端 >= 1.78F) {
                isTablet = true;
            }
        }
        return isTablet;
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to nearest; 10 dp at density 2.625 is
     * 26.25 + 0.5, truncated to 26.
     */
    public static int dpToPx(float dp) {
        Context mContext = NorravioAppContext.appContext;
        float density = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Same rounding in the other direction: 100 px at density 3 is 33.33 + 0.5, which gives 33.
     */
    public static int pxToDp(float px) {
        Context mContext = NorravioAppContext.appContext;
        float density = mContext.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    public static void showResToast(Context context, int resId) {
        ToastUtils.showToast(context, resId);
    }

    public static void showTextToast(Context context, String text) {
        ToastUtils.showToast(context, text);
    }

    public static void showRequestError(Context context, norravio.android.common.exceptions.RequestException e) {
        ToastUtils.showRequestError(context, e);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeText(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
