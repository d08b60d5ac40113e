package norravio.android.service;

import android.os.Binder;

import norravio.android.TransportListener;
import norravio.android.common.exceptions.ExceedMaxRemoteListThreshold;
import norravio.android.utils.Logger;

public class TransportBinder extends Binder {

    public TransportBinder(NorravioTransportService service) {
        this.service = service;
    }

    public boolean cancelTask(long taskId) {
        RequestWithLength task = (RequestWithLength) service.currentRequest.get();
        if (task != null
                && task.getLength() == taskId) {
            abortTask(task);
            return true;
        }

        return false;
    }


    public void setListener(TransportListener listener) {
        service.transportListener.set(listener);
    }


    public void clearListener() {
        service.transportListener.set(null);
    }


    public void setBusy(boolean isBusy) {
        service.busy.set(isBusy);
    }


    public void requestStop() {
        service.stopRequested.set(true);
        RequestWithLength task = (RequestWithLength) service.currentRequest.get();
        if (task != null) {
            abortTask(task);
        }
    }

    private void abortTask(RequestWithLength task) {
        try {
            task.getRequest().abort();
        } catch (Throwable e) {
            Logger.verbose(NorravioTransportService.TAG, ExceedMaxRemoteListThreshold.decode(""), e);
        }
    }

    final NorravioTransportService service;

}
