/*
 * Adapts FavoriteService to SelfStoppable, so calling stop asks that service to stop itself.
 */
package norravio.android.service;

class FavoriteServiceStopper implements SelfStoppable {
    FavoriteServiceStopper(FavoriteService favoriteService) {
        this.service = favoriteService;
    }

    @Override // norravio.android.service.SelfStoppable
    public void stop() {
        this.service.stopSelf();
    }

    final FavoriteService service;
}
