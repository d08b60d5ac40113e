/*
 * Accepts an object when either DocumentFileFilter, which takes non-directory audio files, or
 * MediaFileFilter accepts it.
 */
package norravio.android.service;

import norravio.android.common.filter.ObjectFilter;
import norravio.android.dao.NorravioObject;

class FavoriteFilter implements ObjectFilter {
    FavoriteFilter(FavoriteSaveAsService favoriteSaveAsService) {
        this.service = favoriteSaveAsService;
        this.primaryFilter = new DocumentFileFilter();
        this.secondaryFilter = new MediaFileFilter();
    }

    @Override // norravio.android.common.filter.ObjectFilter
    public boolean accept(NorravioObject norravioObject) {
        // The || short-circuits, so the secondary filter is consulted only for objects the primary
        // one rejects.
        return this.primaryFilter.accept(norravioObject) || this.secondaryFilter.accept(norravioObject);
    }

    private ObjectFilter primaryFilter;
    final FavoriteSaveAsService service;
    private ObjectFilter secondaryFilter;
}
