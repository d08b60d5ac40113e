/*
 * Maps a NorravioPath to its FileMetadata as one step in an RxJava chain. It does so by calling
 * AccountApi.getMetadata, which runs on whatever scheduler the chain uses at this step.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.common.NorravioPath;
import norravio.android.connection.AccountApi;
import norravio.android.connection.FileMetadata;

import rx.functions.Func1;

class PathToConnectionMapper implements Func1<NorravioPath, FileMetadata> {
    final FileInfosPresenter presenter;

    PathToConnectionMapper(FileInfosPresenter fileInfosPresenter) {
        this.presenter = fileInfosPresenter;
    }

    @Override
    public FileMetadata call(NorravioPath norravioPath) {
        return AccountApi.getMetadata(norravioPath);
    }
}
