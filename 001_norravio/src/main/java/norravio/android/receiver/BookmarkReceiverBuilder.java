/*
 * Builds an IntentFilter of bookmark actions and registers a new BookmarkReceiver with
 * LocalBroadcastManager, so only local in-app broadcasts reach it. Each with... method adds one
 * action and returns the builder for chaining. Call build last, because it registers the filter as
 * it stands at that moment. The receiver stays registered until the caller unregisters it through
 * the same LocalBroadcastManager.
 */
package norravio.android.receiver;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BookmarkReceiverBuilder extends ReceiverBuilder<BookmarkReceiver> {
    public BookmarkReceiverBuilder() {
        // Added in the constructor, so this receiver gets unknown-error broadcasts even when
        // withUnknownError is never called.
        filter.addAction("nutstorereceiver.action.UNKNOWN_ERROR");
    }

    public BookmarkReceiverBuilder withAddBookmark() {
        filter.addAction("bookmarkreceiver.action.ADD_BOOKMARK");
        return this;
    }
    public BookmarkReceiverBuilder withOpenSandboxLink() {
        filter.addAction("bookmarkreceiver.action.OPEN_LINK_NSSANDBOX");
        return this;
    }

    public BookmarkReceiverBuilder withOpenObjectLink() {
        filter.addAction("bookmarkreceiver.action.OPEN_LINK_NORRAVIO_OBJECT");
        return this;
    }

    public BookmarkReceiverBuilder withOpenBookmarkFolder() {
        filter.addAction("bookmarkreceiver.action.OPEN_BOOKMARK_FOLDER");
        return this;
    }

    public BookmarkReceiverBuilder withObjectNotFound() {
        filter.addAction("bookmarkreceiver.action.OBJECT_NOT_FOUND");
        return this;
    }

    public BookmarkReceiverBuilder withSandboxNotFound() {
        filter.addAction("bookmarkreceiver.action.SANDBOX_NOT_FOUND");
        return this;
    }

    public BookmarkReceiverBuilder withFileNotFound() {
        filter.addAction("bookmarkreceiver.action.FILE_NOT_FOUND");
        return this;
    }

    public BookmarkReceiverBuilder withParseJsonFailed() {
        filter.addAction("bookmarkreceiver.action.PARSE_JSON_FAILED");
        return this;
    }

    public BookmarkReceiverBuilder withUnknownError() {
        filter.addAction("nutstorereceiver.action.UNKNOWN_ERROR");
        return this;
    }

    @Override
    public BookmarkReceiver build(Context context) {
        // Each call makes and registers a fresh receiver, so calling build twice leaves two
        // receivers listening with the same filter.
        BookmarkReceiver r = new BookmarkReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(r, filter);
        return r;
    }
}
