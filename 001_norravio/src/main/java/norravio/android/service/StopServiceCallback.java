/*
 * Stops the FavoriteService with stopSelf when the executor it listens to terminates.
 */
package norravio.android.service;

class StopServiceCallback
implements TerminationListener {
    final FavoriteService service;

    StopServiceCallback(FavoriteService service) {
        this.service = service;
    }

    @Override
    public void onTerminated() {
        service.stopSelf();
    }
}
