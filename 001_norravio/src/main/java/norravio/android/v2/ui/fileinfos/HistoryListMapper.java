/*
 * Maps a FileHistory to its list of history entries, letting an Rx chain emit that list in place
 * of the wrapper object.
 */
package norravio.android.v2.ui.fileinfos;

import java.util.List;

import norravio.android.v2.data.FileHistory;

import rx.functions.Func1;

class HistoryListMapper implements Func1<FileHistory, List<FileHistory.HistoryBean>> {
    final FileInfosDialogFragment presenter;

    HistoryListMapper(FileInfosDialogFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public List<FileHistory.HistoryBean> call(FileHistory fileHistory) {
        return fileHistory.getHistories();
    }
}
