/*
 * Decides how a single object should be opened and passes that decision to the UI as a local
 * broadcast from ExplorerReceiver. startOpenObject queues the object in a foreground service,
 * onHandleIntent checks the action, and openObject sorts the object into directory, write-only
 * file, file with thumbnail, or other file. Other files are split further by the account's phone
 * verification state and whether the file is previewable.
 */
package norravio.android.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import norravio.android.AccountManager2;
import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.dao.ErrorMessages;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.receiver.ExplorerReceiver;
import norravio.android.utils.Logger;
import norravio.android.utils.ObjectUtils;
import norravio.android.utils.ServiceLauncher;
import norravio.android.utils.ServiceStarter;
import norravio.android.v2.data.remote.api.PubObjectInternal;

public class ExplorerService extends NorravioIntentService {
    private static final String TAG = "ExplorerService";

    /**
     * Id of the foreground notification posted in onCreate on Android O and later.
     */
    private static final int NOTIFICATION_ID = 80;

    private static final String ACTION_OPEN_NS_OBJECT = "explorerservice.action.OPEN_NS_OBJECT";

    private static final String EXTRA_NS_OBJECT = "explorerservice.extra.NS_OBJECT";

    public static void startOpenObject(Context context, NorravioObject object) {
        Intent intent = new Intent(context, ExplorerService.class);
        intent.setAction(ACTION_OPEN_NS_OBJECT);
        intent.putExtra(EXTRA_NS_OBJECT, object);
        ServiceStarter.startForegroundService(context, intent);
    }

    public ExplorerService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Started with startForegroundService, so from Android O it must enter the foreground
            // promptly, before any intent is handled.
            ServiceLauncher.startForegroundCompat(this, NOTIFICATION_ID,
                    new NotificationHelper(this)
                            .setTitleAndBody(R.string.explorer_service_notify_title, R.string.explorer_service_notify_body)
                            .build());
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        // A missing action throws, while an unknown non-null action falls to the default branch
        // and is ignored.
        if (action == null) {
            throw new NullPointerException(PubObjectInternal.decode(""));
        }
        switch (action) {
            case ACTION_OPEN_NS_OBJECT:
                NorravioObject object = intent.getParcelableExtra(EXTRA_NS_OBJECT);
                openObject(object);
                break;
            default:
                break;
        }
    }

    private void openObject(NorravioObject object) {
        // A null object is only logged, and no broadcast is sent.
        if (object == null) {
            Logger.error(TAG, ErrorMessages.decode(""));
            return;
        }
        if (object instanceof NorravioDirectory) {
            this.sendLocalBroadcast(ExplorerReceiver
                    .newOpenDirectoryIntent((NorravioDirectory) object));
        } else {
            // Any object that is not a directory is treated as a file.
            NorravioFile file = (NorravioFile) object;
            NorravioPath path = object.getPath();
            // The write-only check comes before the thumbnail check, so a write-only file with a
            // thumbnail still gets the write-only intent.
            if (path.getPermission().isWriteOnly()) {
                sendLocalBroadcast(ExplorerReceiver.newOpenWriteOnlyFileIntent(file));
            } else if (file.hasThumbnail()) {
                this.sendLocalBroadcast(ExplorerReceiver.newOpenImageIntent(file));
            } else {
                // The preview intent is sent only when both hold: the phone is not verified and
                // the file is previewable. A verified account, or a file that is not previewable,
                // gets the plain open-file intent.
                boolean needPhoneVerified = !AccountManager2.getInstance().isPhoneVerified()
                        && ObjectUtils.isPreviewable(file);
                if (needPhoneVerified) {
                    this.sendLocalBroadcast(ExplorerReceiver.newOpenPreviewFileIntent(file));
                } else {
                    this.sendLocalBroadcast(ExplorerReceiver.newOpenFileIntent(file));
                }
            }
        }
    }
}
