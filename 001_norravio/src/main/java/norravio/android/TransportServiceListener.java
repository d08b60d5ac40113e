package norravio.android;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

/** Hands the transport service's task updates to the transfer list on the main thread. */
class TransportServiceListener extends TransportListener {
    final FileTransportList transportList;

    TransportServiceListener(FileTransportList transportList) {
        super(Looper.getMainLooper());
        this.transportList = transportList;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        transportList.updateTransStatus(data.getLong("id"), data.getString("status"), data.getInt("progress", -1));
    }
}
