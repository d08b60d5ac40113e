/*
 * Launches other apps from a Context: it opens a local file in one named package, checks whether a
 * package is installed, and views a URL. Each launch adds FLAG_ACTIVITY_NEW_TASK, so callers may
 * pass a non-Activity context. When no app can handle a launch, the user sees a short toast and no
 * exception escapes.
 */
package io.zalmedor.appchooser.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import io.zalmedor.appchooser.R;

import java.io.File;

import norravio.android.common.utils.ToastCompact;

public class AppUtils {

    /**
     * Builds a VIEW intent pinned to packageName, with the MIME type taken from the file's
     * extension. The authority must name a FileProvider declared by the app, because getUriForFile
     * resolves the file against that provider's configured paths.
     */
    public static void openWithRecommendApp(Context context, String packageName, String filePath, String authority) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(packageName);
        String mimeType = MimeType.getMimeType(new File(filePath));
        Uri uri;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(filePath);
            uri = FileProvider.getUriForFile(context,authority,file);

            // 显式授予目标应用对该 Uri 的读写权限
            context.grantUriPermission(packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(filePath));
        }
        intent.setDataAndType(uri, mimeType);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastCompact.makeText(context,R.string.app_chooser_failed_to_open_file,Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Any failure from getPackageInfo, normally NameNotFoundException for an unknown name, is
     * reported as not installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 浏览指定 URL
     *
     * @param context 使用的 context
     * @param url 指定的 URL
     */
    public static void browse(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checked before starting, so a URL that no installed app handles shows the no-market
        // toast instead of throwing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastCompact.makeText(context,R.string.no_app_market,Toast.LENGTH_SHORT).show();
        }
    }
}
