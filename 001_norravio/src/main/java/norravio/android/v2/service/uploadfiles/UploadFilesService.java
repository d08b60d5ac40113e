/*
 * Foreground intent service that receives upload requests as actions and hands the work to
 * UploadFilesPresenterImpl, which is created in onCreate. Static starters build the intents: one
 * for the last opened file, one for queued transfer tasks carrying a source extra, and one to
 * stop. onHandleIntent dispatches each action, and onStart cancels the presenter when an intent
 * asks to clear the queue. As the view, the service forwards task updates to EventBus and shows an
 * account prompt on a login failure.
 */
package norravio.android.v2.service.uploadfiles;

import static norravio.android.common.Preconditions.checkArgument;
import static norravio.android.common.Preconditions.checkNotNull;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.ContextCompat;

import norravio.android.R;
import norravio.android.SplashScreen;
import norravio.android.common.LastOpenedFile;
import norravio.android.common.NSIntentService;
import norravio.android.dao.SourceExtras;
import norravio.android.dao.TransTaskDao;
import norravio.android.dao.TransferTask;
import norravio.android.model.json.NeedSmsAuthPayload;
import norravio.android.service.NotificationHelper;
import norravio.android.utils.AccountHelper;
import norravio.android.utils.NotificationSender;
import norravio.android.utils.ServiceStarter;
import norravio.android.utils.StringDecoder;

import org.greenrobot.eventbus.EventBus;

/**
 * Upload task to upload local files to cloud, or upload last opened file.
 * All upload operation will be handled in this service.
 *
 */
public class UploadFilesService extends NSIntentService implements UploadFilesView {

    private static final String TAG = "UploadFilesService";
    private static final String ACTION_UPLOAD_LAST_OPENED_FILE = "norravio.android.service.action.UPLOAD_LAST_OPENED_FILE";
    private static final String ACTION_UPLOAD_TRANS_TASKS = "norravio.android.service.action.UPLOAD_TRANS_TASKS";
    private static final String ACTION_FORCE_STOP = "norravio.android.service.action.FORCE_STOP";
    private UploadFilesPresenter presenter;

    public UploadFilesService() {
        super(TAG);
    }

    public static void startUploadLastOpenedFile(Context context) {
        // Does not start the service at all when no last-opened-file record exists.
        if (!LastOpenedFile.existedLastOpenedFile()) {
            return;
        }

        Intent intent = new Intent(context, UploadFilesService.class);
        intent.setAction(ACTION_UPLOAD_LAST_OPENED_FILE);
        ServiceStarter.startForegroundService(context, intent);
    }

    public static void startUploadIfEnabled(Context context) {
        // Starts only when the database has active tasks, and uses source 0, which never triggers
        // the finished notification.
        if (!TransTaskDao.hasActiveTasks()) {
            return;
        }
        startUploadTasks(context, 0);
    }

    /**
     * src is stored as the source extra; a value of 1 later enables the success notification once
     * the tasks finish.
     */
    public static void startUploadTasks(Context context, int src) {
        checkNotNull(context, NeedSmsAuthPayload.decode(""));
        Intent intent = new Intent(context, UploadFilesService.class);
        SourceExtras.putSource(intent, src);
        intent.setAction(ACTION_UPLOAD_TRANS_TASKS);
        ServiceStarter.startForegroundService(context, intent);
    }

    /**
     * The clear-queue extra lets onStart cancel the presenter as soon as this intent arrives,
     * before the stop action is reached in the queue.
     */
    public static void forceStop(Context context) {
        checkNotNull(context, StringDecoder.decode(""));
        Intent intent = new Intent(context, UploadFilesService.class);
        intent.setAction(ACTION_FORCE_STOP);
        intent.putExtra("extra_clear_message_queue", true);
        ContextCompat.startForegroundService(context, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The presenter's constructor calls setPresenter, which is how the presenter field gets
        // set.
        new UploadFilesPresenterImpl(this);
        // From Android O onward, a service started with startForegroundService must call
        // startForeground, so it does so here with notification id 272.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(272, new NotificationHelper(this)
                    .createBuilder(getString(R.string.upload_to_norravio), getString(R.string.upload_service_notify_body)).build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here makes a running resumed transfer abort at its next progress report.
        presenter.cancel();
        presenter.unsubscribe();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Runs before super queues the intent, so a clear-queue request cancels work left over
        // from earlier intents.
        if (isClearQueueRequested(intent) && presenter != null) {
            presenter.cancel();
        }
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (action == null) {
            // An intent without an action is treated as a programming error.
            throw new NullPointerException(StringDecoder.decode(""));
        }

        switch (action) {
            case ACTION_UPLOAD_LAST_OPENED_FILE:
                uploadLastOpenedFile();
                break;
            case ACTION_UPLOAD_TRANS_TASKS:
                // The uploads themselves run inside hasPendingTransfers, which
                // showFinishedNotification calls.
                showFinishedNotification(SourceExtras.getSource(intent));
                break;
            case ACTION_FORCE_STOP:
                stopSelfNow();
                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(UploadFilesPresenter presenter) {
        this.presenter = checkNotNull(presenter, NeedSmsAuthPayload.decode(""));
    }

    /**
     * Upload the last opened file.
     * <p>
     * This method simply delegate to presenter.
     * </p>
     */
    private void uploadLastOpenedFile() {
        presenter.uploadLastOpenedFile();
    }

    private void showFinishedNotification(int source) {
        // hasPendingTransfers is evaluated first, so transfers run for every source; the
        // notification that opens the splash screen appears only for source 1 and only when no
        // task failed.
        if (presenter.hasPendingTransfers() && source == 1) {
            Intent intent = new Intent(this, SplashScreen.class);
            intent.setAction(NeedSmsAuthPayload.decode(""));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(StringDecoder.decode(""));
            // FLAG_IMMUTABLE meets the rule in newer Android versions that every PendingIntent
            // declares whether it is mutable.
            NotificationSender.show(this,
                    245,
                    new UploadSuccessNotification(this),
                    PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            );
        }
    }

    private void stopSelfNow() {
        stopSelf();
    }

    @Override
    public void showLoginRequired() {
        AccountHelper.showAccountOverdue(this);
    }

    @Override
    public void showTransTask(TransferTask task) {
        checkNotNull(task, StringDecoder.decode(""));
        // Rejects tasks with a negative id before posting; subscribers receive the same task
        // object the presenter keeps updating.
        checkArgument(task.getId() >= 0L);
        EventBus.getDefault().post(task);
    }
}
