/*
 * Screen callbacks that the file-open presenter and FileSubscriber use to show a directory, an
 * image or a local copy, or a no-viewer, download-prompt or failure outcome.
 */
package norravio.android.v2.ui.fileopen;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;

public interface FileOpenView {

    void showDirectory(@NonNull NorravioDirectory d);

    void showImage(@NonNull NorravioFile f);

    void showNoViewer(@NonNull NorravioFile f);

    void showDownloadPrompt(@NonNull NorravioFile f);

    void showLocalFile(@NonNull NorravioFile f, @Nullable File file);

    void showLocalFileWithRecord(@NonNull NorravioFile f, @Nullable File file, boolean openInPlace);

    void showOpenFailure(@NonNull NorravioFile file, boolean openInPlace);
}
