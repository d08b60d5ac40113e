/*
 * Rx error callback that ignores the throwable and delegates to the fragment's handleLoadError.
 */
package norravio.android.v2.ui.fileinfos;

import rx.functions.Action1;

class ShowErrorAction implements Action1<Throwable> {
    final FileInfosFragment owner;

    ShowErrorAction(FileInfosFragment fileInfosFragment) {
        this.owner = fileInfosFragment;
    }

    @Override // rx.functions.Action1
    public void call(Throwable th) {
        this.owner.handleLoadError();
    }
}
