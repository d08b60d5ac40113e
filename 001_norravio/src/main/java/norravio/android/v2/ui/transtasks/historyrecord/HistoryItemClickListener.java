/*
 * Task-item callbacks for the history list, created by HistoryRecordFragment and passed to
 * HistoryRecordAdapter. Only onTaskRemove acts: for a task whose status is DONE, it looks the
 * object up by the task's path and opens FileInfosActivity when the result is a NorravioFile. The
 * other two callbacks do nothing.
 */
package norravio.android.v2.ui.transtasks.historyrecord;

import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.dao.TransTask;
import norravio.android.v2.ui.fileinfos.FileInfosActivity;
import norravio.android.v2.ui.transtasks.TaskItemListener;

class HistoryItemClickListener implements TaskItemListener {
    final HistoryRecordFragment fragment;

    HistoryItemClickListener(HistoryRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTaskRemove(TransTask task) {
        if (task.getStatus() == TransTask.TransStatus.DONE) {
            NorravioObject file = ObjectDao.findByPath(task.getPath());
            // instanceof also rejects null, so a path with no stored object opens nothing.
            if (file instanceof NorravioFile) {
                // requireContext throws if the fragment is detached when this callback fires.
                FileInfosActivity.startForFile(fragment.requireContext(), (NorravioFile) file);
            }
        }
    }

    @Override
    public void onTaskCountChanged(int count) {
        // unused
    }

    @Override
    public void onTaskStart(TransTask task) {
        // unused
    }
}
