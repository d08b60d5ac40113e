/*
 * Callback interface handing one DownloadFileResult to its implementer.
 */
package norravio.android.fragment;

import norravio.android.delegate.DataManager.DownloadFileResult;

public interface DelegateSelectionListener {

    void onDelegateChosen(DownloadFileResult delegate);
}
