/*
 * Callback interface through which a chosen TransTask is delivered to a listener.
 */
package norravio.android.delegate;

import norravio.android.dao.TransTask;

public interface FileSelectionListener {
    void onFileSelected(TransTask file);
}
