/*
 * Watches the clipboard for a web link. For a logged-in user it fetches the page title with
 * TitleFetcher and offers a confirm dialog; a confirmed link is passed to BindDeviceTask. The
 * lazily created singleton remembers lastUrl, so a given clipboard link is offered once per
 * process. A main-looper Handler makes scheduleCheck run the check 500 ms later on the main
 * thread. registerLifecycle attaches a lifecycle listener that holds this manager.
 */
package norravio.android.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URI;

import norravio.android.AccountManager2;
import norravio.android.widget.ConfirmDialogFragment;
import norravio.android.widget.PendingDialog;

/**
 * 检查剪切板中的链接，并弹出确认对话框
 */
public class UrlDialogManager {
    /**
     * volatile makes other threads see a fully constructed instance through the double-checked
     * locking in getInstance.
     */
    private static volatile UrlDialogManager instance;
    private static final String TAG = "";
    private Handler handler;

    /**
     * The unsynchronised first check avoids locking once the instance exists; the second check
     * inside the lock stops two threads from both creating one.
     */
    public static UrlDialogManager getInstance() {
        if (instance == null) {
            synchronized (UrlDialogManager.class) {
                if (instance == null) {
                    instance = new UrlDialogManager();
                }
            }
        }
        return instance;
    }

    private UrlDialogManager() {
    }

    int pendingCount;
    AppCompatActivity activity;

    /**
     * @param retry 是否重试一次
     */
    public void showDialogIfReady(boolean retry) {
        // When pendingCount is zero or less, nothing is shown.
        if (getInstance().isReady()) {
            return;
        }
        if (getActivity() == null) {
            if (retry) {//没有Activity。准备重试一次
                // Retries only once: retryShow passes false, so a second missing activity ends the
                // attempt.
                new Handler(Looper.getMainLooper()).postDelayed(() -> retryShow(), 500);
            }
        } else {
            PendingDialog.show(getActivity().getSupportFragmentManager());
        }
    }

    private void retryShow() {
        showDialogIfReady(false);
    }


    public AppCompatActivity getActivity() {
        return activity;
    }


    private boolean isReady() {
        return pendingCount <= 0;
    }

    private String lastUrl;

    /**
     * A text counts only if it matches Patterns.WEB_URL and also passes the host check below.
     * URI.create throws on bad syntax, and that case falls through to false.
     */
    private boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (Patterns.WEB_URL.matcher(url).matches()) {
            try {
                URI uri = URI.create(url);
                return "".equals(uri.getHost());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void scheduleCheck(AppCompatActivity activity) {
        // The handler is created on first use and bound to the main looper, so checks run on the
        // main thread whichever thread schedules them.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // The lambda holds the activity until the delayed check runs.
        handler.postDelayed(() -> checkActivity(activity), 500);
    }


    private void checkActivity(AppCompatActivity activity) {
        checkClipboardUrl(activity);
    }

    public void checkClipboardUrl(AppCompatActivity activity) {
        // Checks run in this order: logged in, non-empty clipboard, web URL, then not the URL
        // offered last.
        if (!AccountManager2.getInstance().isLoggedIn()) {
            return;
        }
        String url = UiUtils.getClipboardText(activity);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isWebUrl(url)) {
            return;//非URL，不处理
        }
        if (url.equals(lastUrl)) {
            //已经提示过了，不再重复提示
            return;
        }
        // lastUrl is set before the title fetch. A second check during the fetch therefore starts
        // no new one, and a failed fetch still counts as offered.
        lastUrl = url;
        // The dialog is shown for any title, including the null that TitleFetcher passes when the
        // fetch fails.
        new TitleFetcher().setCallback(title -> {
            showUrlDialog(url, activity, title);
        }).execute(url);
    }

    private static void showUrlDialog(String url, AppCompatActivity activity, String title) {
        ConfirmDialogFragment.
                show()
                .setTitle(title)
                .setUrl(url)
                .setCallBack((confirmed, url1) -> runCallback(confirmed, url1))
                .show(activity.getSupportFragmentManager(), decodeString(""));
    }

    /**
     * A declined dialog does nothing; a confirmed one starts BindDeviceTask with the URL the
     * dialog hands back.
     */
    private static void runCallback(boolean confirmed, String url1) {
        if (!confirmed) {
            return;
        }
        new BindDeviceTask().execute(url1);
    }


    public void registerLifecycle(Application application) {
        // The listener is constructed with this manager.
        application.registerActivityLifecycleCallbacks(new XorStringDecoder(this));
    }

    // XOR-decodes a string, alternating two keys from the last character backwards.
    public static String decodeString(Object source) {
        String text = (String) source;
        int length = text.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            char current = text.charAt(i);
            int next = i - 1;
            chars[i] = (char) (current ^ 0x6e);
            if (next < 0) {
                break;
            }
            i = next - 1;
            chars[next] = (char) (text.charAt(next) ^ 0x2b);
        }
        return new String(chars);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
