/*
 * Error action for the file-history request: it logs the throwable's stack trace, then has the
 * owning info fragment report it with the history-load failure message.
 */
package norravio.android.v2.ui.fileinfos;

import android.util.Log;

import norravio.android.R;
import norravio.android.service.StatusCodes;
import norravio.android.utils.Logger;
import norravio.android.v2.util.LanguageHelper;

import rx.functions.Action1;

class HistoryErrorHandler implements Action1<Throwable> {

    final NorravioInfoFragment owner;

    HistoryErrorHandler(NorravioInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void call(Throwable throwable) {
        Log.e(StatusCodes.unscramble(""), LanguageHelper.decodeString("") +
                Logger.getStackTrace(throwable));
        // showError picks a network dialog or a toast based on the throwable's type.
        owner.showError(throwable, R.string.get_file_histories_failed);
    }
}
