/*
 * Turns directory load results into view updates for the presenter. Status 5 and status 7 results
 * go straight to their own view calls and stop. Other results show the objects, an empty view, or
 * a loading indicator when the directory's sub-objects are not yet initialized. With refresh set,
 * it then asks the presenter to fetch the directory; otherwise it resets the saved scroll position
 * to 0.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.delegate.DirectoryLoadResult;
import norravio.android.utils.Logger;
import norravio.android.utils.SystemServiceUtils;

import rx.Subscriber;

class ObjectLoadSubscriber extends Subscriber<DirectoryLoadResult> {

  final FileInfoPresenter presenter;
  final boolean refresh;
  final boolean showProgress;

  ObjectLoadSubscriber(FileInfoPresenter presenter, boolean refresh, boolean showProgress) {
    this.presenter = presenter;
    this.refresh = refresh;
    this.showProgress = showProgress;
  }

  @Override public void onCompleted() {
    if (showProgress) {
      presenter.view.setLoadingIndicator(false);
    }
  }

  @Override public void onError(Throwable e) {
    Logger.error(FileInfoPresenter.class, SystemServiceUtils.decryptString(""), e);
  }

  @Override public void onNext(DirectoryLoadResult result) {
    boolean showInitView = false;
    if (5 == result.status) {
      presenter.view.showSandboxRootInvalid();
      return;
    }
    if (7 == result.status) {
      presenter.view.updateDirectory(presenter.directory);
      return;
    }
    if (result.objects.size() == 0) {
      if (!result.directory.isSubObjectsInited()) {
        presenter.view.setLoadingIndicator(true);
        showInitView = true;
      } else {
        presenter.view.showEmptyView();
      }
    } else {
      presenter.view.showObjects(result.objects);
    }
    if (refresh) {
      // An empty result makes the fetch delayed. Progress is shown if it was requested or if the
      // loading indicator was just turned on.
      boolean isDelayed = result.objects.size() == 0;
      presenter.fetchDirectory(isDelayed, showProgress || showInitView);
    } else {
      presenter.directory.setFirstPosition(0);
      presenter.directory.setFirstPositionOffset(0);
    }
  }
}
