package norravio.android.receiver;

import android.content.Context;

public abstract class FileReceiverHandler extends AbstractReceiverHandler implements FileOperationCallback {
    protected FileReceiverHandler(Context context) {
        super(context);
    }
}
