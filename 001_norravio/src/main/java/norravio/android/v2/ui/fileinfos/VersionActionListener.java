/*
 * Callback that receives the view and the version number an action applies to.
 */
package norravio.android.v2.ui.fileinfos;

import android.view.View;

public interface VersionActionListener {
    void onVersionAction(View v, int version);
}
