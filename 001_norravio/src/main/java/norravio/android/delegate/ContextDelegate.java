package norravio.android.delegate;

import android.app.Activity;

/**
 * The info board (loading, empty folder, network error) of a screen that lists a folder: a
 * {@link FileListInfoBoardDelegate} under the name the grid viewer uses.
 */
public class ContextDelegate extends FileListInfoBoardDelegate {

    public ContextDelegate(Activity activity) {
        super(activity);
    }
}
