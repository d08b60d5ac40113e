/*
 * Extends the base presenter with uploading the last opened file, a counts pair, and cancellation.
 */
package norravio.android.v2.service.uploadfiles;

import android.util.Pair;

import io.zalmedor.appchooser.ui.base.BasePresenter;

public interface UploadPresenterContract extends BasePresenter {

  void uploadLastOpenedFile();

  Pair<Integer, Integer> getUploadCounts();

  void cancel();

}
