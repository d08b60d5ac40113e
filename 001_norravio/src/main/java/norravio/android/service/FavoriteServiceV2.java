/*
 * Runs favorite sync work in the background, driven by explicit intents that the static helpers
 * send to onStartCommand. Each add request wraps a directory or file task in a
 * FavoriteTaskRunnable, registers it in mFavoriteTaskRunnables and runs it on a thread pool;
 * removal, reload and force stop look entries up by path. Task callbacks and the runnables post
 * Messages to mHandler, whose callback turns each code into a local broadcast, so every status
 * update leaves through that one place. The stop, failure and cancel callbacks drop the task's
 * entry from the list.
 */
package norravio.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;
import norravio.android.dao.FavoriteObject;
import norravio.android.dao.FavoriteObjectDAO;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.NorravioObjectDAO;
import norravio.android.delegate.FavoriteManager;
import norravio.android.utils.ArrayUtils;

public class FavoriteServiceV2 extends Service {
  private static final String TAG = FavoriteServiceV2.class.getSimpleName();

  // receiver
  private static final String ACTION_FORCE_STOP = "norravio.android.action.FORCE_STOP";
  /**
   * Action strings route intents from the static helpers to the matching branch of onStartCommand;
   * the extras carry the parcelable arguments.
   */
  private static final String ACTION_LOAD_TASKS = "norravio.android.action.LOAD_TASKS";
  private static final String EXTRA_CACHE_FILE = "norravio.android.extra.CACHE_FILE";
  private static final String ACTION_FAVORITE_SANDBOX = "norravio.android.action.FAVORITE_SANDBOX";
  private static final String ACTION_FAVORITE_NORRAVIO_OBJECT = "norravio.android.action.FAVORITE_NORRAVIO_OBJECT";
  private static final String ACTION_REMOVE_FAVORITE_OBJECT = "norravio.android.action.REMOVE_FAVORITE_OBJECT";
  private static final String EXTRA_SANDBOX = "norravio.android.extra.SANDBOX";
  private static final String EXTRA_NORRAVIO_OBJECT = "norravio.android.extra.NORRAVIO_OBJECT";
  private static final String EXTRA_FAVORITE_OBJECT = "norravio.android.extra.FAVORITE_OBJECT";

  // sender
  private static final int MSG_REMOVE_TASK = 150;
  /**
   * Codes for messages posted to mHandler; IncomingHandlerCallback only compares them, so each
   * just has to be distinct.
   */
  private static final int MSG_RUNNING_TASKS = 810;
  private static final int MSG_STOP_TASK = 109;
  private static final int MSG_FAILED_TASK = 506;
  private static final int MSG_TO_SYNC_TASK = 745;
  private static final int MSG_SCANNING_TASK = 839;
  private static final int MSG_SYNCHRONIZING_TASK = 308;
  private static final int MSG_NO_RUNNING_TASKS = 269;
  private static final int MSG_NO_FAVORITE_OBJECTS = 476;
  /**
   * Set in onCreate and cleared in onDestroy; while it is null the handler drops every message.
   */
  private LocalBroadcastManager mLocalBroadcastManager;

  /**
   * One callback shared by all tasks; each method reports through mHandler, and the end-state ones
   * (stop, failed, cancel) also unregister the task's runnable.
   */
  private FavoriteNsObjectTask.Callback mCallback;

  /**
   * An explicit intent, so the request reaches this service's onStartCommand on the main thread,
   * which hands the reading of favorites to the pool.
   */
  public static void loadTasks(Context context) {
    Log.d(TAG, "loadTasks: ");
    Intent intent = new Intent(context, FavoriteServiceV2.class);
    intent.setAction(ACTION_LOAD_TASKS);
    context.startService(intent);
  }

  /**
   * Favorites a whole sandbox; onStartCommand resolves its root directory and then takes the same
   * path as a NorravioObject favorite.
   */
  public static void addNewTask(Context context, NSSandbox sandbox, FavoriteObject favoriteObject) {
    Log.d(TAG, "addNewTask: NSSandbox");
    Intent intent = new Intent(context, FavoriteServiceV2.class);
    intent.setAction(ACTION_FAVORITE_SANDBOX);
    intent.putExtra(EXTRA_SANDBOX, sandbox);
    intent.putExtra(EXTRA_FAVORITE_OBJECT, favoriteObject);
    context.startService(intent);
  }

  public static void addNewTask(Context context, NorravioObject nsObject, FavoriteObject
    favoriteObject) {
    Log.d(TAG, "addNewTask: NorravioObject");
    Intent intent = new Intent(context, FavoriteServiceV2.class);
    intent.setAction(ACTION_FAVORITE_NORRAVIO_OBJECT);
    intent.putExtra(EXTRA_NORRAVIO_OBJECT, nsObject);
    intent.putExtra(EXTRA_FAVORITE_OBJECT, favoriteObject);
    context.startService(intent);
  }

  /**
   * cacheFile becomes deleteFavFile in onStartCommand; when false, the favorite is removed but its
   * stored files are not purged.
   */
  public static void removeFavorite(Context context, FavoriteObject favoriteObject, boolean
    cacheFile) {
    Intent intent = new Intent(context, FavoriteServiceV2.class);
    intent.setAction(ACTION_REMOVE_FAVORITE_OBJECT);
    intent.putExtra(EXTRA_FAVORITE_OBJECT, favoriteObject);
    intent.putExtra(EXTRA_CACHE_FILE, cacheFile);
    context.startService(intent);
  }

  /**
   * Cancels every registered task with file deletion, then stops the service.
   */
  public static void forceStop(Context context) {
    Intent intent = new Intent(context, FavoriteServiceV2.class);
    intent.setAction(ACTION_FORCE_STOP);
    context.startService(intent);
  }

  /**
   * Core and max size both equal the core count and the queue is unbounded, so the pool never
   * grows past that count: with 4 cores, a fifth task waits in the queue.
   */
  public FavoriteServiceV2() {
    BlockingQueue<Runnable> decodeWorkQueue = new LinkedBlockingQueue<Runnable>();
    mDecodeThreadPool = new ThreadPoolExecutor(
      NUMBER_OF_CORES,       // Initial pool size
      NUMBER_OF_CORES,       // Max pool size
      KEEP_ALIVE_TIME,
      KEEP_ALIVE_TIME_UNIT,
      decodeWorkQueue);
    // Lets even core threads exit after one idle second, so an idle service holds no pool threads;
    // the next task starts a fresh one.
    mDecodeThreadPool.allowCoreThreadTimeOut(true);
    mCallback = new FavoriteNsObjectTask.Callback() {
      @Override
      public void onToSync(FavoriteObject favObject) {
        Log.d(TAG, "onToSync: " + favObject.getPath().getDisplayName());
        sendMsg(MSG_TO_SYNC_TASK, favObject);
      }

      @Override
      public void onScanning(FavoriteObject favObject) {
        Log.d(TAG, "onScanning: " + favObject.getPath().getDisplayName());
        sendMsg(MSG_SCANNING_TASK, favObject);
      }

      @Override
      public void onSynchronizing(FavoriteObject favObject) {
        Log.d(TAG, "onSynchronizing: " + favObject.getPath().getDisplayName());
        sendMsg(MSG_SYNCHRONIZING_TASK, favObject);
      }

      @Override
      public void onStop(FavoriteObject favObject) {
        Log.d(TAG, "onStop: " + favObject.getPath().getDisplayName());
        // Stop ends the task, so its entry should still be registered; the check requires that
        // removal finds it.
        Preconditions.checkNotNull(removeFavoriteTaskRunnable(favObject.getPath()));
        sendMsg(MSG_STOP_TASK, favObject);
      }

      @Override
      public void onFailed(FavoriteObject favObject, Exception e) {
        Log.d(TAG, "onFailed: " + favObject.getPath().getDisplayName() + ", exp: " + e.getMessage());
        Preconditions.checkNotNull(removeFavoriteTaskRunnable(favObject.getPath()));
        sendMsg(MSG_FAILED_TASK, favObject);
      }

      @Override
      public void onCancel(final FavoriteObject favoriteObject, final boolean
        deleteFavFile) {
        Log.d(TAG, "onCancel: " + favoriteObject.getPath().getDisplayName());
        // The removal broadcast is posted before the entry is unregistered, and both happen
        // whether or not files are purged.
        Message message = mHandler.obtainMessage();
        message.what = MSG_REMOVE_TASK;
        message.obj = favoriteObject;
        mHandler.sendMessage(message);
        Preconditions.checkNotNull(removeFavoriteTaskRunnable(favoriteObject.getPath()));
        // 删除收藏文件
        if (deleteFavFile) {
          Log.d(TAG, "onCancel: 删除文件缓存:" + favoriteObject.getPath().getDisplayName());
          // Purging runs on the pool so file deletion stays off the thread that delivered the
          // callback.
          mDecodeThreadPool.execute(new PurgeFavFilesRunnable(favoriteObject));
        }
      }

      // Every status callback funnels through here, so the broadcast itself is always sent on the
      // handler's thread.
      private void sendMsg(int msgType, FavoriteObject favObject) {
        Message msg = Message.obtain();
        msg.what = msgType;
        msg.obj = favObject;
        mHandler.sendMessage(msg);
      }
    };
  }

  /**
   * 自定义线程池
   */
  private static final int KEEP_ALIVE_TIME = 1;
  private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
  /**
   * Read once when the class loads and used as both the core and the max pool size.
   */
  private static int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
  private final ThreadPoolExecutor mDecodeThreadPool;
  /**
   * One entry per submitted task, including ones still waiting in the pool queue. Entries are
   * looked up by path. Only the synchronized methods below touch this list, and
   * handleActionForceStop copies it under the lock.
   */
  private final List<FavoriteTaskRunnable> mFavoriteTaskRunnables = new ArrayList<>();

  /**
   * Handler(Callback) binds to the looper of the thread that builds it, the main thread for a
   * service, so broadcasts go out there whatever thread posted the message.
   */
  private Handler mHandler = new Handler(new IncomingHandlerCallback());

  private class IncomingHandlerCallback implements Handler.Callback {

    @Override
    public boolean handleMessage(Message msg) {
      // Returning false drops the message without a broadcast, which is what happens after
      // onDestroy.
      if (mLocalBroadcastManager == null) {
        return false;
      }
      switch (msg.what) {
        case MSG_REMOVE_TASK: {
          Intent intent = new Intent("norravio.android.action.RECEIVER_REMOVE_TASK");
          final FavoriteObject favoriteObject = (FavoriteObject) msg.obj;
          intent.putExtra(EXTRA_FAVORITE_OBJECT, favoriteObject);
          mLocalBroadcastManager.sendBroadcast(intent);
          break;
        }
        case MSG_RUNNING_TASKS: {
          Intent intent = new Intent("norravio.android.action.RECEIVER_LOAD_TASKS");
          intent.addCategory("norravio.android.category.RUNNING_TASKS");
          // The list goes out only if it is an ArrayList, as the parcelable-list extra requires
          // one; otherwise receivers get the category with no list.
          if (msg.obj instanceof ArrayList) {
            intent.putParcelableArrayListExtra(EXTRA_FAVORITE_OBJECT, (ArrayList<? extends
              Parcelable>) msg.obj);
          }
          mLocalBroadcastManager.sendBroadcast(intent);
          break;
        }
        case MSG_STOP_TASK:
        case MSG_FAILED_TASK:
        case MSG_TO_SYNC_TASK:
        case MSG_SCANNING_TASK:
        // These five codes send the same update broadcast; the message code itself is not put into
        // the intent.
        case MSG_SYNCHRONIZING_TASK: {
          FavoriteObject favObject = (FavoriteObject) msg.obj;
          Intent intent = new Intent("norravio.android.action.RECEIVER_UPDATE_FAVORITE");
          intent.putExtra(EXTRA_FAVORITE_OBJECT, favObject);
          mLocalBroadcastManager.sendBroadcast(intent);
          break;
        }
        case MSG_NO_RUNNING_TASKS: {
          Intent intent = new Intent("norravio.android.action.RECEIVER_LOAD_TASKS");
          intent.addCategory("norravio.android.category.NO_RUNNING_TASKS");
          intent.putParcelableArrayListExtra(EXTRA_FAVORITE_OBJECT, (ArrayList<? extends
            Parcelable>) msg.obj);
          mLocalBroadcastManager.sendBroadcast(intent);
          break;
        }
        // Carries no extra; receivers get only the category.
        case MSG_NO_FAVORITE_OBJECTS: {
          Intent intent = new Intent("norravio.android.action.RECEIVER_LOAD_TASKS");
          intent.addCategory("norravio.android.category.NO_FAVORITE_OBJECTS");
          mLocalBroadcastManager.sendBroadcast(intent);
          break;
        }
      }
      return true;
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
      final String action = intent.getAction();
      switch (action) {
        case ACTION_LOAD_TASKS:
          handleActionLoadTasks();
          break;
        case ACTION_FAVORITE_SANDBOX:
          NSSandbox sandbox = intent.getParcelableExtra(EXTRA_SANDBOX);
          final FavoriteObject favoriteObject = intent.getParcelableExtra(EXTRA_FAVORITE_OBJECT);
          handleActionFavoriteSandbox(sandbox, favoriteObject);
          break;
        case ACTION_FAVORITE_NORRAVIO_OBJECT:
          NorravioObject norravioObject = intent.getParcelableExtra(EXTRA_NORRAVIO_OBJECT);
          final FavoriteObject favoriteObject1 = intent.getParcelableExtra(EXTRA_FAVORITE_OBJECT);
          handleActionFavoriteNorravioObject(norravioObject, favoriteObject1);
          break;
        case ACTION_REMOVE_FAVORITE_OBJECT:
          final FavoriteObject favoriteObject2 = intent.getParcelableExtra(EXTRA_FAVORITE_OBJECT);
          // Defaults to false, so a removal intent without the extra keeps the files.
          final boolean deleteFavFile = intent.getBooleanExtra(EXTRA_CACHE_FILE, false);
          handleActionRemoveFavoriteObject(favoriteObject2, deleteFavFile);
          break;
        case ACTION_FORCE_STOP:
          handleActionForceStop();
          break;
      }

    }
    return super.onStartCommand(intent, flags, startId);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mLocalBroadcastManager = null;
  }

  /**
   * 主要工作:
   * 1. 将没执行的任务加进来
   */
  private synchronized void handleActionLoadTasks() {
    Log.d(TAG, "handleActionLoadTasks: ");
    // Listing favorites goes through the DAO, so it runs on the pool rather than on the main
    // thread.
    mDecodeThreadPool.execute(new LoadTasksRunnable());
  }

  private void handleActionFavoriteSandbox(NSSandbox sandbox, FavoriteObject favoriteObject) {
    Log.d(TAG, "handleActionFavoriteSandbox: ");
    // Assumes the sandbox root resolves to a NorravioDirectory; the cast throws otherwise.
    NorravioPath nsPath = NorravioPath.getRoot(sandbox);
    NorravioDirectory nsDir = (NorravioDirectory) NorravioObjectDAO.get(nsPath);
    handleActionFavoriteNorravioObject(nsDir, favoriteObject);
  }

  private void handleActionFavoriteNorravioObject(NorravioObject norravioObject, final
  FavoriteObject favoriteObject) {
    Log.d(TAG, "handleActionFavoriteNorravioObject: ");
    FavoriteNsObjectTask task;
    // Anything that is not a directory is cast to NorravioFile.
    if (norravioObject instanceof NorravioDirectory) {
      task = new FavoriteDirectoryTask((NorravioDirectory) norravioObject, favoriteObject,
        mCallback);
    } else {
      task = new FavoriteFileTask((NorravioFile) norravioObject, favoriteObject, mCallback);
    }
    // Registers and starts the task; the check for an existing entry with the same path is left to
    // callers such as LoadTasksRunnable.
    addFavoriteTaskRunnable(new FavoriteTaskRunnable(task, favoriteObject));
  }

  /**
   * 当收藏对象正在运行时，调用task.cancel()
   * 当不存在，直接删除
   */
  private void handleActionRemoveFavoriteObject(final FavoriteObject favoriteObject, final boolean
    deleteFavFiles) {
    Log.d(TAG, "handleActionRemoveFavoriteObject: ");
    // With an entry, removal goes through the task's cancel; without one, the removal broadcast
    // and optional purge happen here, matching what onCancel does.
    FavoriteTaskRunnable favoriteTaskRunnable = getFavoriteTaskRunnable(favoriteObject.getPath());
    if (favoriteTaskRunnable != null) {
      favoriteTaskRunnable.cancel(deleteFavFiles);
    } else {
      Log.d(TAG, "handleActionRemoveFavoriteObject: 直接删除-" + favoriteObject.getPath()
        .getDisplayName());
      Message message = mHandler.obtainMessage();
      message.what = MSG_REMOVE_TASK;
      message.obj = favoriteObject;
      mHandler.sendMessage(message);
      if (deleteFavFiles) {
        Log.d(TAG, "handleActionRemoveFavoriteObject: 删除文件缓存:" + favoriteObject.getPath()
          .getDisplayName());
        mDecodeThreadPool.execute(new PurgeFavFilesRunnable(favoriteObject));
      }
    }
  }

  private void handleActionForceStop() {
    Log.d(TAG, "handleActionForceStop: ");
    List<FavoriteTaskRunnable> runnables;
    // Snapshot under the lock, because callbacks on pool threads remove entries while this loop
    // cancels tasks.
    synchronized (this) {
      runnables = new ArrayList<>(mFavoriteTaskRunnables);
    }
    for (FavoriteTaskRunnable runnable : runnables) {
      runnable.cancel(true);
    }
    // Any message that reaches the handler after onDestroy is dropped, since the broadcast manager
    // is then null.
    stopSelf();
  }

  /**
   * Pairs a task with its FavoriteObject; the task supplies the path used as the list key, and
   * mFavoriteObject is what the to-sync message reports.
   */
  private class FavoriteTaskRunnable implements Runnable {
    private FavoriteNsObjectTask mTask;
    private FavoriteObject mFavoriteObject;

    FavoriteTaskRunnable(FavoriteNsObjectTask task, FavoriteObject favoriteObject) {
      mTask = task;
      mFavoriteObject = favoriteObject;
    }

    void cancel(boolean deleteCache) {
      mTask.cancel(deleteCache);
    }

    @Override
    public void run() {
      // A directory favorite absorbs the favorites already inside it: each is dropped from
      // FavoriteManager's cache and removed without purging files, cancelling its task if one is
      // registered.
      if (mTask instanceof FavoriteDirectoryTask) {
        List<FavoriteObject> favoriteObjects = FavoriteObjectDAO
          .listFavoritesInNorravioDirectory(((FavoriteDirectoryTask) mTask).getFavTarget());
        for (FavoriteObject favoriteObject : favoriteObjects) {
          FavoriteManager.removeFavoriteFromCache(favoriteObject.getPath(), favoriteObject.isDir());
          handleActionRemoveFavoriteObject(favoriteObject, false);
        }
      }
      // The to-sync update is posted just before the task runs synchronously on this pool thread,
      // which stays busy until the task returns.
      Message message = mHandler.obtainMessage();
      message.what = MSG_TO_SYNC_TASK;
      message.obj = mFavoriteObject;
      mHandler.sendMessage(message);
      mTask.run();
    }

    /**
     * The list key; getFavoriteTaskRunnable compares it with equals.
     */
    NorravioPath getFavPath() {
      return mTask.getPath();
    }
  }

  private class LoadTasksRunnable implements Runnable {
    @Override
    public void run() {
      List<FavoriteObject> favoriteObjects = FavoriteObjectDAO.listFavorites();
      // Chooses between a single no-favorites broadcast and the full-list broadcast followed by
      // per-favorite handling.
      if (ArrayUtils.isEmpty(favoriteObjects)) {
        Message message = mHandler.obtainMessage();
        message.what = MSG_NO_FAVORITE_OBJECTS;
        mHandler.sendMessage(message);
      } else {
        Message message = mHandler.obtainMessage();
        message.what = MSG_RUNNING_TASKS;
        // The whole list is broadcast before any task for it is registered.
        message.obj = favoriteObjects;
        mHandler.sendMessage(message);
        for (FavoriteObject favoriteObject : favoriteObjects) {
          NorravioPath favPath = favoriteObject.getPath();
          // 不支持文件请求
          if (favPath.getPermission().isWriteOnly()) {
            // Write-only paths are removed along with their files, and no task is started for
            // them.
            handleActionRemoveFavoriteObject(favoriteObject, true);
          } else {
            // 这里需要检查是否已经存在任务，防止反复调用
            synchronized (FavoriteServiceV2.this) {
              // The monitor is reentrant, so the synchronized lookup and add run inside it;
              // holding it across both makes check and add one step, and two loads cannot both
              // register the same path.
              FavoriteTaskRunnable favoriteTaskRunnable = getFavoriteTaskRunnable(favPath);
              if (favoriteTaskRunnable == null) {
                handleActionFavoriteNorravioObject(NorravioObjectDAO.get(favPath), favoriteObject);
              }
            }
            // Sent whether or not a new task was registered, so favorites with running tasks also
            // report to-sync again.
            message = mHandler.obtainMessage();
            message.what = MSG_TO_SYNC_TASK;
            message.obj = favoriteObject;
            mHandler.sendMessage(message);
          }
        }
      }
    }
  }

  private class PurgeFavFilesRunnable implements Runnable {
    FavoriteObject mFavoriteObject;

    private PurgeFavFilesRunnable(@NonNull FavoriteObject favoriteObject) {
      Preconditions.checkNotNull(favoriteObject);
      mFavoriteObject = favoriteObject;
    }

    @Override
    public void run() {
      // Runs on the pool for every removal that asks for file purging, from both onCancel and the
      // direct removal path.
      FavoriteManager.purgeFavorite(mFavoriteObject.getPath(), mFavoriteObject.isDir());
    }
  }

  private synchronized FavoriteTaskRunnable getFavoriteTaskRunnable(@NonNull NorravioPath path) {
    Preconditions.checkNotNull(path);
    // Linear scan that returns the first entry whose path equals the argument, or null when none
    // does.
    for (FavoriteTaskRunnable runnable : mFavoriteTaskRunnables) {
      NorravioPath favPath = runnable.getFavPath();
      if (path.equals(favPath)) {
        return runnable;
      }
    }
    return null;
  }

  private synchronized boolean addFavoriteTaskRunnable(@NonNull FavoriteTaskRunnable runnable) {
    Preconditions.checkNotNull(runnable);
    // ArrayList.add always returns true, so every runnable is executed and true returned; adding
    // before execute, under the lock, keeps the entry visible to lookups while it waits in the
    // pool queue.
    if (mFavoriteTaskRunnables.add(runnable)) {
      mDecodeThreadPool.execute(runnable);
      return true;
    }
    return false;
  }

  private synchronized FavoriteTaskRunnable removeFavoriteTaskRunnable(@NonNull NorravioPath path) {
    Preconditions.checkNotNull(path);
    // Reenters the same monitor, so no other thread can drop the entry between lookup and removal.
    // A null result means no entry was registered for the path.
    FavoriteTaskRunnable favoriteTaskRunnable = getFavoriteTaskRunnable(path);
    if (favoriteTaskRunnable != null) {
      // The path string is passed as the message for a failed check.
      Preconditions.checkArgument(mFavoriteTaskRunnables.remove(favoriteTaskRunnable), path
        .getNorravioPath());
    }
    return favoriteTaskRunnable;
  }
}
