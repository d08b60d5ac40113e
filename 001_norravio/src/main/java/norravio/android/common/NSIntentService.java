package norravio.android.common;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import norravio.android.common.sort.CreationDateComparator;
import norravio.android.utils.json.JsonStrings;

/**
 * An abstraction of the {@link IntentService}. This class provide additional
 * interfaces to re-deliver {@link Intent} when the execution of the
 * service is killed. See {@link IntentService} for more information.
 */
public abstract class NSIntentService extends Service {
    private String name;
    private boolean redeliverIntent;

    /**
     * Handler that will receive incoming messages.
     */
    private volatile ServiceHandler handler;

    /**
     * The Looper that will receive incoming messages.
     */
    private volatile Looper looper;

    private HandlerThread thread;

    /**
     * If true, when onStart/onStartCommand called, handler would first
     * remove messages queue. See onStart for more information.
     */
    public static final String EXTRA_CLEAR_MESSAGE_QUEUE = "extra_clear_message_queue";

    /**
     * Override this method to do work asynchronous. Just like
     * {@link IntentService#onHandleIntent(Intent)}.
     *
     * @param i The {@link Intent} to be handled.
     */
    protected abstract void onHandleIntent(Intent i);

    public NSIntentService(String name) {
        this.name = name;
    }

    /**
     * Try to re-deliver intent when the work is not finished.
     *
     * @param redeliverIntent Whether or not to redeliver intent.
     */
    public void setRedeliverIntent(boolean redeliverIntent) {
        this.redeliverIntent = redeliverIntent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Start up the thread running the service. Note that we create a
        // separate thread because the service normally runs in the process's
        // main thread, which we don't want to block.
        thread = new HandlerThread(CreationDateComparator.decode("") + name + JsonStrings.decode(""));
        thread.start();

        /*
         * Returns the Looper associated with this thread. If this thread not
         * been started or for any reason isAlive() returns false, this method
         * will return null. If this thread has been started, this method will
         * block until the looper has been initialized.
         */
        looper = thread.getLooper();

        handler = new ServiceHandler(this, looper);

        handler.removeMessages(0);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (isClearQueueRequested(intent)) {
            clearMessageQueue();
        }

        // For each start request, send a message to start a job and deliver the
        // start ID so we know which request we're stopping when we finish the
        // job.
        Message msg = handler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        handler.sendMessage(msg);
    }

    protected boolean isClearQueueRequested(Intent intent) {
        return intent != null &&
                intent.getBooleanExtra(EXTRA_CLEAR_MESSAGE_QUEUE, false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.onStart(intent, startId);
        if (redeliverIntent) {
            return START_REDELIVER_INTENT;
        } else {
            return START_NOT_STICKY;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        looper.quit();
    }

    protected void clearMessageQueue() {
        if (handler == null) {
            return;
        }
        handler.removeMessages(0);
    }

}
