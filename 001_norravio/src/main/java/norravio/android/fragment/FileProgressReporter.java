/*
 * Turns byte counts from a slow progress callback into a 0 to 100 percentage for the owning file
 * task.
 */
package norravio.android.fragment;

import norravio.android.connection.SlowProgressCallback;
import norravio.android.dao.NorravioFile;

class FileProgressReporter extends SlowProgressCallback {
    final FileTask owner;
    final NorravioFile file;

    FileProgressReporter(FileTask fileTask, NorravioFile norravioFile) {
        owner = fileTask;
        this.file = norravioFile;
    }

    @Override // norravio.android.connection.SlowProgressCallback
    protected void onSlowProgress(long transferred) {

        // A zero-size file reports 100 only for a zero transfer, which avoids dividing by zero.
        if (file.getSize() == 0) {
            if (transferred == 0) {
                owner.reportProgress(100);
                return;
            }
            return;
        }

        // Multiplying first, in long arithmetic, keeps precision: 50 of 200 bytes gives 5000 / 200
        // = 25.
        owner.reportProgress((int) ((100 * transferred) / file.getSize()));

    }
}
