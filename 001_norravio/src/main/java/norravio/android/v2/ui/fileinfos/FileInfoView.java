/*
 * View contract for file-info screens. It adds calls for loading and content states, messages,
 * refreshing, file and object details, publish info and object dialogs to the error-reporting and
 * file-opening contracts it extends. DirectoryChangeReceiver reaches it by casting the fragment's
 * presenter.
 */
package norravio.android.v2.ui.fileinfos;

import android.net.Uri;

import java.io.File;

import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.v2.data.MetaData;
import norravio.android.v2.data.PubObject;
import norravio.android.v2.ui.base.ErrorPresenter;
import norravio.android.v2.ui.fileopen.FileOpenPresenter;

public interface FileInfoView extends ErrorPresenter, FileOpenPresenter {
    void showContent();

    void hideLoading();

    void showLocalFile(File file);

    void showMessage(String message);

    void onFileUpdated(NorravioFile src);

    void showEmptyView();

    void setRefreshing(boolean refreshing);

    void showFileDetail(NorravioFile detail);

    void showObjectInfo(NorravioObject detail);

    void openUri(Uri uri);

    void showPublishInfo(MetaData data, PubObject pubObject);

    void showObjectDialog(String path, NorravioObject object);
}
