/*
 * Callback for a tap on a version entry, giving the clicked view and the version number.
 */
package norravio.android.v2.ui.fileinfos;

import android.view.View;

public interface OnVersionClickListener {
    void onVersionClick(View v, int version);
}
