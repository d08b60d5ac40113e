/*
 * Base for started services that run each start intent on a fixed thread pool instead of the main
 * thread. onStartCommand wraps the intent and startId in a ServiceIntentTask, records it in
 * tasksByStartId, and submits it; subclasses do the work in handleIntent. handleException and
 * sendLocalBroadcast give subclasses one way to report connection, request and unknown failures.
 * onDestroy clears the broadcast manager and shuts the pool down.
 */
package norravio.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.receiver.NorravioReceiver;

public abstract class NorravioService extends Service {
    /**
     * Passed as the keep-alive time, so it means one second; because core and maximum sizes are
     * equal, idle core threads are not timed out by it.
     */
    private static final int BOUNDED_TASKS_PER_QUEUE = 1;
    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
    private static int corePoolSize = Runtime.getRuntime().availableProcessors();
    private final ThreadPoolExecutor executor;
    /**
     * Keyed by start id and package-private so classes in this package can read it; this class
     * only adds entries.
     */
    final SparseArray<Runnable> tasksByStartId;
    private LocalBroadcastManager broadcastManager;

    public NorravioService() {
        tasksByStartId = new SparseArray<>();
        // A fixed pool with an unbounded queue: with 4 processors and 10 pending intents, 4 run
        // and 6 wait.
        executor = new ThreadPoolExecutor(corePoolSize,
                corePoolSize,
                BOUNDED_TASKS_PER_QUEUE,
                KEEP_ALIVE_UNIT,
                new LinkedBlockingQueue<Runnable>());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Runnable task = new ServiceIntentTask(this, intent, startId);
        tasksByStartId.put(startId, task);
        execute(task);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        broadcastManager = null;
        // shutdown lets queued and running tasks finish but rejects new ones, so an execute after
        // destruction throws RejectedExecutionException.
        executor.shutdown();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 处理后台任务中的意图
     *  @param intent
     */
    protected abstract void handleIntent(Intent intent);

    /**
     * 处理工作中的应用异常
     *
     * @param exception 自定义异常
     */
    final void handleException(Exception exception) {
        if (exception instanceof ConnectionException) {
            sendLocalBroadcast(NorravioReceiver.newNoNetworkIntent());
        } else if (exception instanceof RequestException) {
            RequestException requestException = (RequestException) exception;
            sendLocalBroadcast(NorravioReceiver.newRequestFailedIntent(
                    requestException.getHttpStatus(),
                    requestException.getErrorCode(),
                    requestException.getDetailMsg()));
        } else {
            sendLocalBroadcast(NorravioReceiver.newUnknownErrorIntent(
                    exception.getMessage()));
        }
    }

    /**    * 发送本地广播
     * @param intent
     * */
    protected final void sendLocalBroadcast(Intent intent) {
        // Read once into a local so a concurrent onDestroy cannot null it between the check and
        // the send.
        LocalBroadcastManager manager = broadcastManager;
        //如果发送时候，本地广播为null,返回
        if (manager == null) return;
        manager.sendBroadcast(intent);
    }

    /**
     * Process task using thread pool executer
     *
     * @param task
     */
    private void execute(Runnable task) {
        executor.execute(task);
    }
}
