/*
 * Callback used by the grid viewer load task, which calls onStart before loading and onResult with
 * the prepared files.
 */
package norravio.android;

import java.util.List;

import norravio.android.dao.NorravioFile;

interface ResultCallback {
    void onResult(List<NorravioFile> list);

    void onStart();
}
