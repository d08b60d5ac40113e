/*
 * Callers chain from(), the setters and then load(), which reads the file and the authority set
 * before it. load() builds one view intent with read and write grants and then takes one of two
 * routes. If an app is stored for the MIME type, it starts that app directly. Otherwise it opens
 * the system chooser, whose pick comes back as a broadcast to ChosenAppReceiver; that receiver
 * saves the component in ActivityInfosRepository, so the next load() for the same type skips the
 * chooser.
 */
package io.zalmedor.appchooser;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Arrays;

import io.zalmedor.appchooser.internal.Preconditions;
import io.zalmedor.appchooser.util.MimeType;
import norravio.android.R;
import norravio.android.common.utils.ToastCompact;

/**
 * Opens a file with another app: the app remembered for the file's type when there is one and it is
 * still installed, else the system chooser (whose pick is then remembered).
 */
public final class AppChooser {

    private final Activity activity;
    private File file;
    private String authority;
    /**
     * Starts as an empty array so the exclusion check and the chooser extra both work when
     * excluded() is never called.
     */
    private ComponentName[] excluded = new ComponentName[0];
    /**
     * Serves as the request code of the started activity and also of the callback PendingIntent.
     */
    private int requestCode;

    private AppChooser(Activity activity) {
        this.activity = activity;
    }

    public static AppChooser from(Activity activity) {
        return new AppChooser(Preconditions.checkNotNull(activity, "activity"));
    }

    public AppChooser file(File file) {
        this.file = file;
        return this;
    }

    public AppChooser authority(String authority) {
        this.authority = authority;
        return this;
    }

    public AppChooser excluded(ComponentName... excluded) {
        this.excluded = excluded;
        return this;
    }

    public AppChooser requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void load() {
        Preconditions.checkNotNull(file, "file");
        String mimeType = MimeType.getMimeType(file);
        // FileProvider throws IllegalArgumentException when authority names no configured provider
        // or the file lies outside that provider's paths.
        Uri uri = FileProvider.getUriForFile(activity, authority, file);
        Intent view = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        ComponentName remembered = Injection.provideActivityInfosRepository(activity).getActivityInfo(mimeType);
        // The stored app is used only if it is not excluded and still resolves for this exact
        // intent; for example, an uninstalled app makes resolveActivity return null, so the
        // chooser opens instead.
        if (remembered != null && !Arrays.asList(excluded).contains(remembered)
                && activity.getPackageManager().resolveActivity(new Intent(view).setComponent(remembered), 0) != null) {
            start(new Intent(view).setComponent(remembered));
            return;
        }
        Intent callback = new Intent(activity, ChosenAppReceiver.class)
                .putExtra(ChosenAppReceiver.EXTRA_MIME_TYPE, mimeType);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so the receiver always gets this call's MIME type.
        PendingIntent pick = PendingIntent.getBroadcast(activity, requestCode, callback,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        Intent chooser = Intent.createChooser(view, null, pick.getIntentSender())
                .putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, excluded);
        start(chooser);
    }

    private void start(Intent intent) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // A missing handler ends in a short toast; the exception does not reach the caller.
            ToastCompact.makeText(activity, R.string.app_chooser_failed_to_open_file, Toast.LENGTH_SHORT).show();
        }
    }
}
