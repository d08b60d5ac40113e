/*
 * Accepts an object when either MediaFileFilter or NonDirectoryFileFilter accepts it, so it passes
 * the union of both sets; the second filter runs only when the first rejects.
 */
package norravio.android.service;

import norravio.android.common.filter.ObjectFilter;
import norravio.android.dao.NorravioObject;

class CompositeObjectFilter
implements ObjectFilter {
    final FavoriteSaveAsService service;
    private ObjectFilter first = new MediaFileFilter();
    private ObjectFilter second = new NonDirectoryFileFilter();

    CompositeObjectFilter(FavoriteSaveAsService service) {
        this.service = service;
    }

    @Override
    public boolean accept(NorravioObject norravioObject) {
        return this.first.accept(norravioObject) || this.second.accept(norravioObject);
    }
}
