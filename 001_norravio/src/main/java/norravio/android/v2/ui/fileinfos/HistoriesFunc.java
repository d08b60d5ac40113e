/*
 * An Rx mapping step that replaces a FileHistory with the list of history entries it holds, so
 * later steps work on the list.
 */
package norravio.android.v2.ui.fileinfos;

import java.util.List;

import norravio.android.v2.data.FileHistory;

import rx.functions.Func1;

class HistoriesFunc implements Func1<FileHistory, List<FileHistory.HistoryBean>> {
    final NorravioInfoFragment presenter;

    HistoriesFunc(NorravioInfoFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public List<FileHistory.HistoryBean> call(FileHistory history) {
        return history.getHistories();
    }
}
