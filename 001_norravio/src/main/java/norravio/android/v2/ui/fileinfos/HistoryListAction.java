/*
 * Rx callback that receives the loaded history entries and passes them, with the object it was
 * built for, to a helper on the info dialog fragment.
 */
package norravio.android.v2.ui.fileinfos;

import java.util.List;

import norravio.android.dao.NorravioObject;
import norravio.android.v2.data.FileHistory;

import rx.functions.Action1;

class HistoryListAction implements Action1<List<FileHistory.HistoryBean>> {
    final NorravioObject object;
    final FileInfosDialogFragment fragment;

    HistoryListAction(FileInfosDialogFragment fileInfosDialogFragment, NorravioObject norravioObject) {
        this.fragment = fileInfosDialogFragment;
        this.object = norravioObject;
    }

    @Override
    public void call(List<FileHistory.HistoryBean> list) {
        FileInfosDialogFragment.access$6200(this.fragment, this.object, list);
    }
}
