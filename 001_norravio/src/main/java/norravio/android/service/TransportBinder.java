/*
 * Binder whose public methods each forward to one TransportRPCService. That instance is created
 * for the given service in the constructor and shared by every call made through this binder.
 */
package norravio.android.service;

import android.os.Binder;

import norravio.android.TransportListener;

/**
 * The binder that {@link NorravioTransportService#onBind} hands to the transfer list; each call
 * goes to the service's {@link NorravioTransportService.TransportRPCService}.
 */
public class TransportBinder extends Binder {

    public TransportBinder(NorravioTransportService service) {
        this.service = service;
        this.rpc = service.new TransportRPCService();
    }

    /**
     * Returns whatever abortTask reports for the id.
     */
    public boolean cancelTask(long taskId) {
        return rpc.abortTask(taskId);
    }


    /**
     * Installs the listener on the shared RPC object; clearListener removes it again.
     */
    public void setListener(TransportListener listener) {
        rpc.setHandler(listener);
    }


    public void clearListener() {
        rpc.unsetHandler();
    }


    public void setBusy(boolean isBusy) {
        rpc.setTransViewState(isBusy);
    }


    public void requestStop() {
        rpc.stopTrans();
    }

    final NorravioTransportService service;

    private final NorravioTransportService.TransportRPCService rpc;
}
