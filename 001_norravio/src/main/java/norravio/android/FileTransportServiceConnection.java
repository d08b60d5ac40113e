/*
 * Connection callbacks for the transport service bound by the transfer list screen. On connect it
 * stores the binder, registers a listener and pushes the screen's started flag as busy. On
 * disconnect it clears that state, unbinds and binds again, so the screen keeps trying to reach
 * the service.
 */
package norravio.android;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import norravio.android.common.Preconditions2;
import norravio.android.service.TransportBinder;
import norravio.android.utils.Logger;
import norravio.android.v2.ui.login.LoginStringDecoder;

class FileTransportServiceConnection implements ServiceConnection {

    final FileTransportList transportList;

    FileTransportServiceConnection(FileTransportList transList) {
        this.transportList = transList;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        Logger.error(FileTransportList.TAG,
                LoginStringDecoder.unscrambleText(""));
        // The adapter must already exist before the service connects, because the listener
        // registered next works with the list.
        Preconditions2.checkState(transportList.transAdapter != null);
        transportList.transportService = (TransportBinder) service;
        transportList.transportService.setListener(new TransportServiceListener(transportList));
        // Syncs the service's busy state with whether the screen is currently started.
        transportList.transportService.setBusy(transportList.isStarted);
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        Logger.error(FileTransportList.TAG, AppBuildConfig.xorText(""));
        if (transportList.transportService != null) {
            // The listener is cleared and busy is synced before the reference is dropped, because
            // both calls need the binder.
            transportList.transportService.clearListener();
            transportList.transportService.setBusy(transportList.isStarted);
            transportList.transportService = null;
        }
        // Unbinds this same connection and then rebinds, so a service restart leads to a fresh
        // connection.
        transportList.unbindService(this);
        transportList.bindTransportService();
    }
}
