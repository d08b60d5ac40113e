/*
 * Builds the intent filter for a BookmarkReceiver step by step. The constructor adds the
 * unknown-error action to the base actions. Each with method adds one bookmark action and returns
 * the same factory, so the calls chain. createReceiver registers a new receiver with whatever
 * filter has been built so far, so every with call must come before it.
 */
package norravio.android.receiver;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BookmarkReceiverFactory extends ReceiverFactory<BookmarkReceiver> {
  public BookmarkReceiverFactory() {
    super();
    // Adding the unknown-error action here means every receiver from this factory hears it,
    // whether or not withUnknownError is called.
    filter.addAction("nutstorereceiver.action.UNKNOWN_ERROR");
  }

  public BookmarkReceiverFactory withAddBookmark() {
    filter.addAction("bookmarkreceiver.action.ADD_BOOKMARK");
    return this;
  }

  public BookmarkReceiverFactory withOpenSandboxLink() {
    filter.addAction("bookmarkreceiver.action.OPEN_LINK_NSSANDBOX");
    return this;
  }

  public BookmarkReceiverFactory withOpenObjectLink() {
    filter.addAction("bookmarkreceiver.action.OPEN_LINK_NORRAVIO_OBJECT");
    return this;
  }

  public BookmarkReceiverFactory withOpenBookmarkFolder() {
    filter.addAction("bookmarkreceiver.action.OPEN_BOOKMARK_FOLDER");
    return this;
  }

  public BookmarkReceiverFactory withObjectNotFound() {
    filter.addAction("bookmarkreceiver.action.OBJECT_NOT_FOUND");
    return this;
  }

  public BookmarkReceiverFactory withSandboxNotFound() {
    filter.addAction("bookmarkreceiver.action.SANDBOX_NOT_FOUND");
    return this;
  }

  public BookmarkReceiverFactory withFileNotFound() {
    filter.addAction("bookmarkreceiver.action.FILE_NOT_FOUND");
    return this;
  }

  public BookmarkReceiverFactory withParseJsonFailed() {
    filter.addAction("bookmarkreceiver.action.PARSE_JSON_FAILED");
    return this;
  }

  public BookmarkReceiverFactory withUnknownError() {
    filter.addAction("nutstorereceiver.action.UNKNOWN_ERROR");
    return this;
  }

  @Override
  public BookmarkReceiver createReceiver(Context context) {
    BookmarkReceiver receiver = new BookmarkReceiver();
    // The receiver is registered on the app-local broadcast manager, so only broadcasts sent
    // through that manager within the process reach it. The caller must unregister it there when
    // done.
    LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    return receiver;
  }
}
