/*
 * Error callback for a restore operation. It logs the throwable's stack trace with android Log at
 * error level, then has the info fragment show the error together with the restore_failed string
 * resource.
 */
package norravio.android.v2.ui.fileinfos;

import android.util.Log;

import norravio.android.R;
import norravio.android.delegate.FileListDelegate;
import norravio.android.provider.NorravioRepository;
import norravio.android.utils.Logger;

import rx.functions.Action1;

class RestoreErrorAction implements Action1<Throwable> {
    final NorravioInfoFragment owner;

    RestoreErrorAction(NorravioInfoFragment norravioInfoFragment) {
        this.owner = norravioInfoFragment;
    }

    @Override // rx.functions.Action1
    public void call(Throwable th) {
        Log.e(FileListDelegate.decode(""), NorravioRepository.decode("") + Logger.getStackTrace(th));
        this.owner.showError(th, R.string.restore_failed);
    }
}
