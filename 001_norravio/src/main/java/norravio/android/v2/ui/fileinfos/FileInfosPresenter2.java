/*
 * Presenter contract for the file list screen. It combines error handling and file opening with
 * calls for showing objects, files, metadata, empty states and messages, setting the loading
 * state, dismissing dialogs and refreshing the view. FileInfosView binds it as the type parameter
 * of its ErrorView.
 */
package norravio.android.v2.ui.fileinfos;

import java.io.File;

import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.v2.data.MetaData;
import norravio.android.v2.data.PubObject;
import norravio.android.v2.ui.base.ErrorHandler;
import norravio.android.v2.ui.fileopen.FileOpenPresenter;

/**
 * 文件列表界面逻辑
 */
public interface FileInfosPresenter2 extends ErrorHandler, FileOpenPresenter {
    void showObject(NorravioObject norravioObject);

    void showEmptyState();

    void showFile(File file);

    void showObjectWithTitle(String title, NorravioObject norravioObject);

    void showMetaData(MetaData metaData, PubObject pubObject);

    void showFileItem(NorravioFile norravioFile);

    void setLoading(boolean z);

    void dismissDialog();

    void showMessage(String s);

    void refreshView();
}
