/*
 * Runnable that handles one start intent, removes its start id from the service's map and calls
 * stopSelf with that id. The service then stops only if no later start has arrived.
 */
package norravio.android.service;

import android.content.Intent;

class ServiceIntentTask implements Runnable {

    ServiceIntentTask(NorravioService service, Intent intent, int startId) {
        this.service = service;
        this.intent = intent;
        this.startId = startId;
    }

    @Override
    public void run() {
        service.handleIntent(intent);
        service.tasksByStartId.remove(startId);
        service.stopSelf(startId);
    }

    final NorravioService service;
    private Intent intent;
    private int startId;

}
