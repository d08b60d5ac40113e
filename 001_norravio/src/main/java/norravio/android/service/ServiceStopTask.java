/*
 * Handles one start intent on NorravioService, then removes its entry from tasksByStartId and
 * calls stopSelf with its start id, which by Android rules stops the service only when that id is
 * the latest start.
 */
package norravio.android.service;

import android.content.Intent;

class ServiceStopTask implements Runnable {
    ServiceStopTask(NorravioService fileCommandFactory, Intent intent, int i) {
        this.service = fileCommandFactory;
        this.intent = intent;
        this.startId = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.service.handleIntent(this.intent);
        this.service.tasksByStartId.remove(this.startId);
        this.service.stopSelf(this.startId);
    }

    private Intent intent;
    final NorravioService service;
    private int startId;
}
