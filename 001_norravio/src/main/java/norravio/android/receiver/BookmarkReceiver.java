/*
 * Turns bookmark outcomes into local broadcasts and then back into BookmarkListener calls.
 * Producers build an Intent with one of the static factories and send it. When
 * NorravioReceiver.onReceive gets it, handleIntent here maps the action to one listener method and
 * reads any extra under the same key the factory used. Actions this class does not know pass to
 * the base class, which handles the network, request-failure and unknown-error broadcasts.
 */
package norravio.android.receiver;

import android.content.Intent;

import norravio.android.common.NorravioPath;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioObject;

public class BookmarkReceiver extends NorravioReceiver<BookmarkListener> {
    /**
     * The action strings are private, so the factories below are the only way to build an intent
     * this receiver matches.
     */
    private static final String ACTION_ADD_BOOKMARK = "bookmarkreceiver.action.ADD_BOOKMARK";
    private static final String ACTION_OPEN_LINK_NSSANDBOX = "bookmarkreceiver.action.OPEN_LINK_NSSANDBOX";
    private static final String ACTION_OPEN_LINK_NORRAVIO_OBJECT = "bookmarkreceiver.action.OPEN_LINK_NORRAVIO_OBJECT";
    private static final String ACTION_PARSE_JSON_FAILED = "bookmarkreceiver.action.PARSE_JSON_FAILED";
    private static final String ACTION_SANDBOX_NOT_FOUND = "bookmarkreceiver.action.SANDBOX_NOT_FOUND";
    private static final String ACTION_FILE_NOT_FOUND = "bookmarkreceiver.action.FILE_NOT_FOUND";
    private static final String ACTION_OBJECT_NOT_FOUND = "bookmarkreceiver.action.OBJECT_NOT_FOUND";
    private static final String ACTION_OPEN_BOOKMARK_FOLDER = "bookmarkreceiver.action.OPEN_BOOKMARK_FOLDER";

    /**
     * One key holds three payload types (a sandbox, an object or a path), depending on the action.
     * Each case in handleIntent must read it back as the type its factory stored.
     */
    private static final String EXTRA_PARCELABLE = "bookmarkreceiver.extra.PARCELABLE";
    private static final String EXTRA_SHORTCUT_NAME = "bookmarkreceiver.extra.SHORTCUT_NAME";

    private static final String FRAGMENT_TAG_ADD_BOOKMARK = "fragment_tag_add_bookmark";

    public static Intent newAddBookmarkIntent(String shortcutName) {
        Intent intent = new Intent(ACTION_ADD_BOOKMARK);
        intent.putExtra(EXTRA_SHORTCUT_NAME, shortcutName);
        return intent;
    }


    public static Intent newOpenSandboxLinkIntent(NSSandbox sandbox) {
        Intent intent = new Intent(ACTION_OPEN_LINK_NSSANDBOX);
        intent.putExtra(EXTRA_PARCELABLE, sandbox);
        return intent;
    }

    public static Intent newOpenObjectLinkIntent(NorravioObject object) {
        Intent intent = new Intent(ACTION_OPEN_LINK_NORRAVIO_OBJECT);
        intent.setAction(ACTION_OPEN_LINK_NORRAVIO_OBJECT);
        intent.putExtra(EXTRA_PARCELABLE, object);
        return intent;
    }

    public static Intent newParseJsonFailedIntent() {
        return new Intent(ACTION_PARSE_JSON_FAILED);
    }

    public static Intent newFileNotFoundIntent() {
        return new Intent(ACTION_FILE_NOT_FOUND);
    }

    public static Intent newSandboxNotFoundIntent() {
        return new Intent(ACTION_SANDBOX_NOT_FOUND);
    }

    public static Intent newObjectNotFoundIntent(NorravioPath path) {
        Intent intent = new Intent(ACTION_OBJECT_NOT_FOUND);
        intent.putExtra(EXTRA_PARCELABLE, path);
        return intent;
    }

    public static Intent newOpenBookmarkFolderIntent(NorravioPath path) {
        Intent intent = new Intent(ACTION_OPEN_BOOKMARK_FOLDER);
        intent.putExtra(EXTRA_PARCELABLE, path);
        return intent;
    }

    /**
     * Builds the base class's unknown-error action without a message extra. handleIntent runs
     * first and claims ACTION_UNKNOWN_ERROR for onCancel, so the base class's onResult branch is
     * never reached for this receiver, whichever factory built the intent.
     */
    public static Intent newUnknownErrorIntent() {
        return new Intent(ACTION_UNKNOWN_ERROR);
    }

    @Override
    protected boolean handleIntent(Intent intent) {
        // Runs only after onReceive has checked the listener, so getListener() is non-null here.
        // The action must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (intent.getAction()) {
            case ACTION_ADD_BOOKMARK:
                getListener().onBookmarkCreated(intent.getStringExtra(EXTRA_SHORTCUT_NAME));
                return true;
            case ACTION_OPEN_LINK_NSSANDBOX:
                getListener().onSandboxFound(intent.<NSSandbox>getParcelableExtra(EXTRA_PARCELABLE));
                return true;
            case ACTION_OPEN_LINK_NORRAVIO_OBJECT:
                getListener().onObjectFound(intent.<NorravioObject>getParcelableExtra(EXTRA_PARCELABLE));
                return true;
            case ACTION_PARSE_JSON_FAILED:
                getListener().onInvalidBookmark();
                return true;
            case ACTION_SANDBOX_NOT_FOUND:
                getListener().onParentFolderMissing();
                return true;
            case ACTION_FILE_NOT_FOUND:
                getListener().onInvalidBookmarkRetry();
                return true;
            case ACTION_OBJECT_NOT_FOUND:
                getListener().onFolderNotFound(intent.<NorravioPath>getParcelableExtra(EXTRA_PARCELABLE));
                return true;
            case ACTION_OPEN_BOOKMARK_FOLDER:
                getListener().onPathResolved(intent.<NorravioPath>getParcelableExtra(EXTRA_PARCELABLE));
                return true;
            case ACTION_UNKNOWN_ERROR:
                getListener().onCancel();
                return true;
            // Returning false lets NorravioReceiver.onReceive try its shared actions, such as
            // no-network and request-failed.
            default:
                return false;
        }
    }

    /**
     * unregister calls this to get the instance it removes from LocalBroadcastManager.
     */
    @Override
    protected NorravioReceiver getReceiver() {
        return this;
    }

}
