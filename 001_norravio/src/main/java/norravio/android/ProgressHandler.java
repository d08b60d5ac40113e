/*
 * Passes transfer progress messages, which carry an id, a status and a progress value, to a
 * FileTransportList on the handler's thread.
 */
package norravio.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ProgressHandler extends Handler {
    public static final String KEY_PROGRESS = "progress";
    public static final String KEY_STATUS = "status";
    public static final String LONG_KEY = "";
    /**
     * Held weakly so that queued messages do not keep the list alive. Once it is collected,
     * messages are dropped.
     */
    WeakReference<FileTransportList> listRef;

    public ProgressHandler(FileTransportList list) {
        this.listRef = new WeakReference<>(list);
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        long id = bundle.getLong(LONG_KEY);
        String status = bundle.getString(KEY_STATUS);
        // Progress is -1 when the message holds no progress value.
        int progress = bundle.getInt(KEY_PROGRESS, -1);
        FileTransportList list = this.listRef.get();
        // Forwards the id, status and progress to a FileTransportList helper.
        if (list != null) {
            FileTransportList.access$7000(list, id, status, progress);
        }
    }
}
