/*
 * On each new sort order it calls the presenter's setLoading(false); the sort value itself is not
 * used.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.common.sort.NorravioObjectSort;

import rx.functions.Action1;

class SortChangeAction implements Action1<NorravioObjectSort> {

    final FileInfosPresenter owner;

    SortChangeAction(FileInfosPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void call(NorravioObjectSort norravioObjectSort) {
        owner.setLoading(false);
    }
}
