/*
 * Creates ExplorerReceivers that listen for the base status actions plus five explorer open
 * actions: directory, image, write-only file, preview file and plain file.
 */
package norravio.android.receiver;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ExplorerReceiverFactory extends ReceiverFactory<ExplorerReceiver> {
  public ExplorerReceiverFactory() {
    super();
    filter.addAction("explorerreceiver.action.OPEN_DIRECTORY");
    filter.addAction("explorerreceiver.action.OPEN_IMAGE");
    filter.addAction("explorerreceiver.action.OPEN_WRITE_ONLY_FILE");
    filter.addAction("explorerreceiver.action.OPEN_PREVIEW_FILE");
    filter.addAction("explorerreceiver.action.OPEN_FILE");
  }

  @Override
  public ExplorerReceiver createReceiver(Context context) {
    // Each call creates and registers a separate receiver, and all of them share this factory's
    // filter.
    ExplorerReceiver receiver = new ExplorerReceiver();
    LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    return receiver;
  }
}
