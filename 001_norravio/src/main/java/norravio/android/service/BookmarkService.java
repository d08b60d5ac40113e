/*
 * Runs bookmark work in a foreground intent service and reports every outcome to the UI through
 * local broadcasts built by BookmarkReceiver. The static start methods pack an action and its
 * extras into an Intent, and onHandleIntent dispatches on that action to one private handler.
 * Creating a shortcut asks ConnectionManager for a link to either a sandbox root or an object
 * path. Opening a link file reads its JSON, refreshes the sandbox list from the server, then opens
 * either the sandbox or the linked object. Opening the bookmark folder picks the default sandbox
 * and a language-dependent folder path, and falls back to a server listing of the root when that
 * folder is not found locally.
 */
package norravio.android.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions;
import norravio.android.common.UserInfo;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.connection.ConnectionManager;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.NorravioObjectDAO;
import norravio.android.dao.SandboxDao;
import norravio.android.delegate.DataManager;
import norravio.android.delegate.FileListDelegate;
import norravio.android.model.json.NSLink;
import norravio.android.receiver.BookmarkReceiver;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.JsonUtils;
import norravio.android.utils.Logger;
import norravio.android.utils.ServiceLauncher;
import norravio.android.utils.ServiceStarter;
import norravio.android.widget.text.util.StringFormatter;

public class BookmarkService extends NorravioIntentService {
    private static final String TAG = "BookmarkService";

    /**
     * Id of the notification shown while the service runs in the foreground on Android O and
     * later.
     */
    private static final int NOTIFICATION_ID = 908;

    /**
     * Maps a user language to the string resource holding the bookmark folder path;
     * resolveBookmarkPath reads it, and a language with no entry gives null, which cannot be
     * unboxed for getString.
     */
    private static final Map<String, Integer> BOOKMARK_PATH_BY_LANGUAGE = new HashMap<>();

    private static final String ACTION_CREATE_SHORTCUT_FOR_SANDBOX =
            "norravio.android.server.action.CREATE_SHORTCUT_FOR_SANDBOX";
    private static final String ACTION_CREATE_SHORTCUT_FOR_NORRAVIO_OBJECT =
            "norravio.android.server.action.CREATE_SHORTCUT_FOR_NORRAVIO_OBJECT";
    private static final String ACTION_OPEN_LNK =
            "norravio.android.server.action.OPEN_LNK";
    private static final String ACTION_OPEN_BOOKMARK_FOLDER =
            "norravio.android.server.action.OPEN_BOOKMARK_FOLDER";

    private static final String EXTRA_SANDBOX = "norravio.android.server.extra.SANDBOX";
    private static final String EXTRA_LNK_PATH = "norravio.android.server.extra.LNK_PATH";

    static {
        BOOKMARK_PATH_BY_LANGUAGE.put("", R.string.bookmark_path_zh);
        BOOKMARK_PATH_BY_LANGUAGE.put("", R.string.bookmark_path_en);
    }

    public BookmarkService() {
        super(JsonUtils.decodeString(""));
    }

    /**
     * Argument checks run in the caller's thread, so bad input fails before any service is
     * started.
     */
    public static void startCreateSandboxShortcut(Context context, NSSandbox sandbox) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(sandbox);

        Intent intent = new Intent(context, BookmarkService.class);
        intent.setAction(ACTION_CREATE_SHORTCUT_FOR_SANDBOX);
        intent.putExtra(EXTRA_SANDBOX, sandbox);

        ServiceStarter.startForegroundService(context, intent);
    }

    public static void startCreateObjectShortcut(Context context, NorravioObject object) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(object);

        Intent intent = new Intent(context, BookmarkService.class);
        intent.setAction(ACTION_CREATE_SHORTCUT_FOR_NORRAVIO_OBJECT);
        // This key is written inline and must match the key read back in onHandleIntent.
        intent.putExtra("norravio.android.server.extra.NORRAVIO_OBJECT", object);

        ServiceStarter.startForegroundService(context, intent);
    }

    public static void startOpenLnk(Context context, String path) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(path);

        Intent intent = new Intent(context, BookmarkService.class);
        intent.setAction(ACTION_OPEN_LNK);
        intent.putExtra(EXTRA_LNK_PATH, path);

        ServiceStarter.startForegroundService(context, intent);
    }

    public static void startOpenBookmarkFolder(Context context) {
        Intent intent = new Intent(context, BookmarkService.class);
        intent.setAction(ACTION_OPEN_BOOKMARK_FOLDER);

        ServiceStarter.startForegroundService(context, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android O a service started with startForegroundService must call startForeground
        // soon after, so it is done here before any intent is handled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceLauncher.startForegroundCompat(this, NOTIFICATION_ID,
                    new NotificationHelper(this)
                            .setTitleAndBody(R.string.bookmark_title, R.string.bookmark_notify_body)
                            .build());
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        final String action = intent.getAction();
        // Actions that match none of the four constants are ignored.
        if (ACTION_CREATE_SHORTCUT_FOR_SANDBOX.equals(action)) {
            NSSandbox sandbox = intent.getParcelableExtra(EXTRA_SANDBOX);
            this.createShortcutForSandbox(sandbox);
        } else if (ACTION_CREATE_SHORTCUT_FOR_NORRAVIO_OBJECT.equals(action)) {
            NorravioObject object = intent.getParcelableExtra("norravio.android.server.extra.NORRAVIO_OBJECT");
            this.createShortcutForObject(object);
        } else if (ACTION_OPEN_LNK.equals(action)) {
            String path = intent.getStringExtra(EXTRA_LNK_PATH);
            this.openLnk(path);
        } else if (ACTION_OPEN_BOOKMARK_FOLDER.equals(action)) {
            this.openBookmarkFolder();
        }
    }

    private void createShortcutForSandbox(NSSandbox sandbox) {
        // The target "/" stands for the sandbox root; openLnk checks for the same "/" to open the
        // sandbox instead of fetching an object.
        String path = "/";
        this.createBookmark(path, sandbox);
    }

    private void createShortcutForObject(NorravioObject object) {
        NorravioPath path = object.getPath();
        String norravioPath = path.getNorravioPath();
        NSSandbox sandbox = path.getSandbox();
        this.createBookmark(norravioPath, sandbox);
    }

    /**
     * The link is created remotely and its returned path is logged and broadcast as a new
     * bookmark; any exception goes to handleException, so no add broadcast is sent on failure.
     */
    private void createBookmark(String target, NSSandbox sandbox) {
        Preconditions.checkNotNull(Boolean.valueOf(!TextUtils.isEmpty(target)));
        Preconditions.checkNotNull(sandbox);
        try {
            String path = ConnectionManager.createLink(target, sandbox);
            Logger.info(TAG, StringFormatter.decode((Object) "") + path);
            this.sendLocalBroadcast(BookmarkReceiver.newAddBookmarkIntent(path));
        } catch (Exception e) {
            this.handleException(e);
        }
    }

    /**
     * Each stage returns early on null, because the helper that failed has already sent its own
     * failure broadcast.
     */
    private void openLnk(String path) {
        NSLink link = this.readLink(path);
        if (link == null) return;

        NSSandbox sandbox = this.findSandboxById(link.sndId);
        if (sandbox == null) return;

        if ("/".equals(link.path)) {
            this.sendLocalBroadcast(BookmarkReceiver.newOpenSandboxLinkIntent(sandbox));
        } else {
            NorravioObject object = this.fetchObject(link.path, sandbox);
            if (object == null) return;

            // Called before the broadcast so receivers get the object after FileListDelegate has
            // handled it.
            FileListDelegate.ensureLoaded(object);
            this.sendLocalBroadcast(BookmarkReceiver.newOpenObjectLinkIntent(object));
        }
    }

    private void openBookmarkFolder() {
        NSSandbox defaultSandbox = this.findDefaultSandbox();
        if (defaultSandbox == null) return;
        NorravioPath bookmarkFolder = this.resolveBookmarkPath(defaultSandbox);
        if (bookmarkFolder == null) return;
        this.sendLocalBroadcast(BookmarkReceiver.newOpenBookmarkFolderIntent(bookmarkFolder));
    }

    /**
     * A missing file sends a file-not-found broadcast, and any parse exception sends a
     * parse-failed broadcast and yields null.
     */
    private NSLink readLink(String path) {
        File file = new File(path);
        FileReader reader;
        try {
            reader = new FileReader(file);
        } catch (FileNotFoundException e) {
            this.sendLocalBroadcast(BookmarkReceiver.newFileNotFoundIntent());
            reader = null;
        }

        try {
            return JsonUtils.fromJson3(reader, NSLink.class);
        } catch (Exception e) {
            this.sendLocalBroadcast(BookmarkReceiver.newParseJsonFailedIntent());
            return null;
        }
    }

    /**
     * The server listing runs first so the local database is current before it is searched; no
     * network or failed authentication each send a broadcast and return null. Otherwise the
     * database is scanned by id, for example sndId 7 against sandboxes 3 and 7 returns the second,
     * and no match sends sandbox-not-found.
     */
    private NSSandbox findSandboxById(long sndId) {
        switch (DataManager.listSandboxesFromServer()) {
        case RESULT_NO_NETWORK:
            this.notifyNoNetwork();
            return null;
        case RESULT_AUTH_FAILED:
            this.sendLocalBroadcast(BookmarkReceiver.newRequestFailedIntent(401, "AuthenticationFailed", null));
            return null;
        default:
            for (NSSandbox sandbox : DataManager.listSandboxesFromDb()) {
                if (sndId == sandbox.getSandboxId()) return sandbox;
            }
            this.notifySandboxNotFound();
            return null;
        }
    }

    private NorravioObject fetchObject(String path, NSSandbox sandbox) {
        // openLnk only reaches here with a path other than "/", and empty paths are rejected.
        Preconditions.checkArgument(!TextUtils.isEmpty(path));
        Preconditions.checkNotNull(sandbox);

        NorravioPath norravioPath = NorravioPath.fromNorravioPath(path, sandbox);
        try {
            // The server result is converted to a local object stamped with the current time; any
            // failure is passed to handleException and gives null.
            return ConnectionManager.queryObject(norravioPath, null, null).toNorravioObject(
                    NorravioTime.now(), -1L);
        } catch (Exception e) {
            this.handleException(e);
            return null;
        }
    }

    private NSSandbox findDefaultSandbox() {
        // Returns the first sandbox that is marked default and whose name is null or empty; if
        // none matches, sandbox-not-found is broadcast.
        for (NSSandbox sandbox : SandboxDao.listSandboxes(SandboxDao.ListType.ALL)) {
            if (sandbox.isDefault() && TextUtils.isEmpty(sandbox.getName())) return sandbox;
        }

        this.sendLocalBroadcast(BookmarkReceiver.newSandboxNotFoundIntent());
        return null;
    }

    private NorravioPath resolveBookmarkPath(NSSandbox sandbox) {
        UserInfo user = UserInfo.getFromDb();
        String language = user.getLanguage();
        String bookmarkFolder = this.getString(BOOKMARK_PATH_BY_LANGUAGE.get(language));
        NorravioPath norravioPath = NorravioPath.fromNorravioPath(bookmarkFolder, sandbox);
        try {
            // The local lookup is tried first; only NorravioObjectNotFoundException leads to the
            // server listing below.
            NorravioObjectDAO.getDir(norravioPath);
            return norravioPath;
        } catch (NorravioObjectNotFoundException e) {
            NorravioPath root = NorravioPath.fromNorravioPath("/", sandbox);
            // Lists the sandbox root from the server, since the bookmark folder would be a direct
            // child of it.
            DataManager.NsObjectResult result = DataManager.listNsObjectsFromServer(root, true);
            // Codes 3, 4 and 5 each send a matching failure broadcast, while code 6 returns null
            // with no broadcast.
            switch (result.resultCode) {
            case 3:
                sendLocalBroadcast(BookmarkReceiver.newNoNetworkIntent());
                return null;
            case 4:
                sendLocalBroadcast(BookmarkReceiver.newRequestFailedIntent(401, "AuthenticationFailed", null));
                return null;
            case 5:
                sendLocalBroadcast(BookmarkReceiver.newObjectNotFoundIntent(root));
                return null;
            case 6:
                return null;
            default:
                // The bookmark folder may exist on the server but not locally yet.
                if (!CollectionUtils.isEmpty((Collection) result.objects)) {
                    for (NorravioObject object : result.objects) {
                        NorravioPath objectPath = object.getPath();
                        // Matches by exact string equality with the resource path and returns the
                        // path of the server object, not the one built above.
                        if (objectPath.getNorravioPath().equals(bookmarkFolder))
                            return objectPath;
                    }
                }
                // Reached when the folder is absent both locally and from the root listing,
                // including when the listing is empty.
                sendLocalBroadcast(BookmarkReceiver.newObjectNotFoundIntent(norravioPath));
                return null;
            }
        }
    }

    private void notifyNoNetwork() {
        this.sendLocalBroadcast(BookmarkReceiver.newNoNetworkIntent());
    }

    private void notifySandboxNotFound() {
        this.sendLocalBroadcast(BookmarkReceiver.newSandboxNotFoundIntent());
    }

}
