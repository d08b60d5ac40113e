/*
 * Rx callback that passes a loaded list of history entries to the info fragment's showHistories.
 * It pairs the list with the NorravioObject captured at construction, so the fragment knows which
 * object the history belongs to.
 */
package norravio.android.v2.ui.fileinfos;

import java.util.List;

import norravio.android.dao.NorravioObject;
import norravio.android.v2.data.FileHistory;

import rx.functions.Action1;

class FileHistoryAction implements Action1<List<FileHistory.HistoryBean>> {
    final NorravioInfoFragment owner;
    final NorravioObject object;

    FileHistoryAction(NorravioInfoFragment norravioInfoFragment, NorravioObject norravioObject) {
        this.owner = norravioInfoFragment;
        this.object = norravioObject;
    }

    @Override
    public void call(List<FileHistory.HistoryBean> list) {
        this.owner.showHistories(this.object, list);
    }
}
