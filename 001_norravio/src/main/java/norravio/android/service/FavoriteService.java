/*
 * Runs one worker per favorited object, for either a directory or a single file, keyed by path so
 * the same path is never queued twice. The static starters send action intents. onStartCommand
 * dispatches each action on the main thread and builds a FavoriteWorker around a
 * DirectoryDownloadTask or FileTaskSource, which it submits to a BoundedTaskExecutor. The tasks
 * map is the shared state: putTask, getTask and removeTaskByPath are synchronized on the service,
 * and other classes in the package can call the latter two. Replies such as task counts and
 * removals of objects that have no running worker go through a Handler driven by
 * FavoriteMessageHandler.
 */
package norravio.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import norravio.android.AccountManager2;
import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.dao.FavoriteDao;
import norravio.android.dao.FavoriteObject;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.utils.AnalyticsLogger;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.Logger;
import norravio.android.utils.ServiceStarter;
import norravio.android.v2.constants.ErrorCodes;

public class FavoriteService extends Service {

    /**
     * Used for both core and maximum size, so the pool is fixed; with 8 processors, 8 workers run
     * at once and the rest wait in the unbounded queue.
     */
    private static int corePoolSize = Runtime.getRuntime().availableProcessors();
    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
    private static final int FOREGROUND_ID = 902;
    private static final String EXTRA_SANDBOX = "norravio.android.extra.SANDBOX";
    private static final String EXTRA_FAVORITE_OBJECT = "norravio.android.extra.FAVORITE_OBJECT";
    private static final String ACTION_LOAD_TASKS = "norravio.android.action.LOAD_TASKS";
    private static final String ACTION_FAVORITE_SANDBOX = "norravio.android.action.FAVORITE_SANDBOX";
    private static final String ACTION_FAVORITE_NORRAVIO_OBJECT = "norravio.android.action.FAVORITE_NORRAVIO_OBJECT";
    private static final String ACTION_REMOVE_FAVORITE_OBJECT = "norravio.android.action.REMOVE_FAVORITE_OBJECT";
    private static final String ACTION_GET_TASK_COUNT = "norravio.android.action.GET_TASK_COUNT";
    private static final String ACTION_FORCE_STOP = "norravio.android.action.FORCE_STOP";
    static final String TAG = FavoriteService.class.getSimpleName();
    private static final String EXTRA_NORRAVIO_OBJECT = "norravio.android.extra.NORRAVIO_OBJECT";
    private static final String EXTRA_CACHE_FILE = "norravio.android.extra.CACHE_FILE";
    /**
     * Hashtable keyed by favorite path; the check-then-put in putTask relies on the service lock,
     * not only on Hashtable's own locking.
     */
    private final Map<NorravioPath, FavoriteWorker> tasks;
    LocalBroadcastManager broadcastManager;
    /**
     * Created in a field initializer, so the Handler binds to the looper of the thread that
     * constructs the service, which the system does on the main thread.
     */
    Handler handler = new Handler(new FavoriteMessageHandler(this));
    final BoundedTaskExecutor executor;
    private FavoriteTaskListener listener;

    {
        // The instance initializer runs before any constructor body, so the map, executor and
        // listener already exist when onCreate and onStartCommand run.
        tasks = new Hashtable<>();

        executor = new BoundedTaskExecutor(
                corePoolSize,
                corePoolSize,
                1,
                KEEP_ALIVE_UNIT,
                new LinkedBlockingQueue<Runnable>(),
                new StopServiceCallback(this));

        listener = new FavoriteListener(this);
    }

    /**
     * With no favorites, this only broadcasts a receiver intent carrying the "no favorite objects"
     * category, and the service is not started.
     */
    public static void loadTasks(Context context) {
        if (!FavoriteDao.hasFavorites()) {
            Intent intent = new Intent("norravio.android.action.RECEIVER_LOAD_TASKS");
            intent.addCategory("norravio.android.category.NO_FAVORITE_OBJECTS");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            return;
        }
        Logger.verbose(TAG, ErrorCodes.xorDecode(""));
        Intent starter = new Intent(context, FavoriteService.class);
        starter.setAction(ACTION_LOAD_TASKS);
        ServiceStarter.startForegroundService(context, starter);
    }

    public static void startFavoriteSandbox(Context context, NSSandbox sandbox, FavoriteObject fo) {
        Logger.verbose(TAG, ErrorCodes.xorDecode(""));
        Intent starter = new Intent(context, FavoriteService.class);
        starter.setAction(ACTION_FAVORITE_SANDBOX);
        starter.putExtra(EXTRA_SANDBOX, sandbox);
        starter.putExtra(EXTRA_FAVORITE_OBJECT, fo);
        ServiceStarter.startForegroundService(context, starter);
    }

    public static void startFavoriteObject(Context context, NorravioObject object, FavoriteObject fo) {
        Logger.verbose(TAG, AnalyticsLogger.decode(""));
        Intent starter = new Intent(context, FavoriteService.class);
        starter.setAction(ACTION_FAVORITE_NORRAVIO_OBJECT);
        starter.putExtra(EXTRA_NORRAVIO_OBJECT, object);
        starter.putExtra(EXTRA_FAVORITE_OBJECT, fo);
        ServiceStarter.startForegroundService(context, starter);
    }


    /**
     * The deleteLocalCache flag travels as EXTRA_CACHE_FILE and reaches removeTask as its
     * backgroundMode argument.
     */
    public static void removeFavoriteObject(Context context, FavoriteObject fo, boolean deleteLocalCache) {
        Intent starter = new Intent(context, FavoriteService.class);
        starter.setAction(ACTION_REMOVE_FAVORITE_OBJECT);
        starter.putExtra(EXTRA_FAVORITE_OBJECT, fo);
        starter.putExtra(EXTRA_CACHE_FILE, deleteLocalCache);
        ServiceStarter.startForegroundService(context, starter);
    }

    public static void forceStop(Context context) {
        Intent starter = new Intent(context, FavoriteService.class);
        starter.setAction(ACTION_FORCE_STOP);
        ServiceStarter.startForegroundService(context, starter);
    }

    /**
     * The count is not returned here; it arrives later as message 528 through the Handler.
     */
    public static void requestTaskCount(Context context) {
        Intent starter = new Intent(context, FavoriteService.class);
        starter.setAction(ACTION_GET_TASK_COUNT);
        ServiceStarter.startForegroundService(context, starter);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        broadcastManager = LocalBroadcastManager.getInstance(this);

        // Android O and later require startForeground soon after startForegroundService, so it is
        // called in onCreate before any command.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper helper = new NotificationHelper(this);
            startForeground(FOREGROUND_ID, helper.createNotification(
                    R.string.favorite,
                    R.string.favorite_notify_body).build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on the main thread; a null intent is skipped, and an intent with no action throws.
        if (intent != null) {
            String action = intent.getAction();
            if (action == null) {
                throw new NullPointerException(AnalyticsLogger.decode(""));
            }
            switch (action) {
                case ACTION_LOAD_TASKS:
                    loadAllTasks();
                    break;
                case ACTION_FAVORITE_SANDBOX:
                    NSSandbox sandbox = intent.getParcelableExtra(EXTRA_SANDBOX);
                    FavoriteObject fo = intent.getParcelableExtra(EXTRA_FAVORITE_OBJECT);
                    addSandboxTask(sandbox, fo);
                    break;
                case ACTION_FAVORITE_NORRAVIO_OBJECT:
                    NorravioObject object = intent.getParcelableExtra(EXTRA_NORRAVIO_OBJECT);
                    fo = intent.getParcelableExtra(EXTRA_FAVORITE_OBJECT);
                    addTask(object, fo);
                    break;
                case ACTION_REMOVE_FAVORITE_OBJECT:
                    fo = intent.getParcelableExtra(EXTRA_FAVORITE_OBJECT);
                    boolean deleteFile = intent.getBooleanExtra(EXTRA_CACHE_FILE, false);
                    removeTask(fo, deleteFile);
                    break;
                case ACTION_FORCE_STOP:
                    forceStopAll();
                    break;
                case ACTION_GET_TASK_COUNT:
                    sendTaskCount();
                    break;
            }
        }
        // The base Service result is a sticky mode, so a restarted service can receive the null
        // intent that the check above ignores.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        broadcastManager = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Only submits a FavoriteLoader to the pool; the loading itself happens on a worker thread.
     */
    private synchronized void loadAllTasks() {
        Logger.verbose(TAG, AnalyticsLogger.decode(""));
        executor.execute(new FavoriteLoader(this));
    }

    private void addSandboxTask(NSSandbox sandbox, FavoriteObject fo) {
        Logger.verbose(TAG, ErrorCodes.xorDecode(""));
        // The cast assumes the sandbox root path resolves to a directory object.
        NorravioPath path = NorravioPath.getRoot(sandbox);
        NorravioDirectory object = (NorravioDirectory) ObjectDao.findByPath(path);
        addTask(object, fo);
    }

    /**
     * Any object that is not a NorravioDirectory is cast to NorravioFile. The third-party-network
     * setting is read once here, so a later change does not affect this task.
     */
    void addTask(NorravioObject object, FavoriteObject fo) {
        Logger.verbose(TAG, AnalyticsLogger.decode(""));
        boolean acceptThirdPartyNetwork = AccountManager2.getInstance().isAcceptThirdPartyNetwork();

        FavoriteTransfer task = null;
        if (object instanceof NorravioDirectory) {
            task = new DirectoryDownloadTask(
                    (NorravioDirectory) object,
                    fo,
                    listener,
                    acceptThirdPartyNetwork);
        } else {
            NorravioFile file = (NorravioFile) object;
            task = new FileTaskSource(file, fo, listener, acceptThirdPartyNetwork);
        }

        // The worker is built before the duplicate check and is discarded unrun if putTask rejects
        // the path.
        FavoriteWorker worker = new FavoriteWorker(this, task, fo);
        if (putTask(object.getPath(), worker)){
            executor.execute(worker);
        }
    }

    /**
     * With a running worker, only its background flag changes. Otherwise message 150 carries the
     * favorite to the Handler, and when backgroundMode is true a FavoriteUnmarkTask is also
     * queued.
     */
    void removeTask(FavoriteObject fo, boolean backgroundMode) {
        Logger.verbose(TAG, AnalyticsLogger.decode(""));
        FavoriteWorker task = getTask(fo.getPath());
        if (task != null) {
            task.setBackground(backgroundMode);
        } else {
            Logger.verbose(TAG, ErrorCodes.xorDecode("") + fo.getPath().getDisplayName());
            Message message = handler.obtainMessage();
            message.what = 150;
            message.obj = fo;
            handler.sendMessage(message);
            if (backgroundMode) {
                Logger.verbose(TAG, AnalyticsLogger.decode("") + fo.getPath().getDisplayName());
                executor.execute(new FavoriteUnmarkTask(this, fo));
            }
        }
    }

    /**
     * Running workers are all switched to background mode and the service keeps running; stopSelf
     * is called only when the map is empty.
     */
    private void forceStopAll() {
        Logger.verbose(TAG, ErrorCodes.xorDecode(""));
        Collection<FavoriteWorker> taskList = tasks.values();
        if (!CollectionUtils.isEmpty(taskList)) {
            for (FavoriteWorker task : taskList) {
                task.setBackground(true);
            }
        } else {
            stopSelf();
        }
    }

    private void sendTaskCount() {
        Logger.verbose(TAG, ErrorCodes.xorDecode(""));
        Message message = handler.obtainMessage();
        message.what = 528;
        // Snapshot of the map size, boxed as an Integer, sent as message 528.
        message.obj = tasks.size();
        handler.sendMessage(message);
    }

    synchronized FavoriteWorker getTask(NorravioPath path) {
        Preconditions2.checkNotNull(path);
        return tasks.get(path);
    }

    private synchronized boolean putTask(NorravioPath path, FavoriteWorker worker) {
        Preconditions2.checkNotNull(path);
        Preconditions2.checkNotNull(worker);

        // Check and insert happen under one lock, so of two concurrent requests for the same path
        // only one gets true.
        if (!tasks.containsKey(path)) {
            tasks.put(path, worker);
            return true;
        }
        return false;
    }

    synchronized FavoriteWorker removeTaskByPath(NorravioPath path) {
        Preconditions2.checkNotNull(path);
        return tasks.remove(path);
    }
}
