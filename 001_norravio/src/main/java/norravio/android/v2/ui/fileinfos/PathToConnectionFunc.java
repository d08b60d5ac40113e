/*
 * Rx mapping step that turns a NorravioPath into a ConnectionResult by calling
 * ConnectionApi.request directly. The request therefore runs on whatever thread the chain delivers
 * paths on.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.common.NorravioPath;
import norravio.android.connection.ConnectionApi;
import norravio.android.connection.ConnectionResult;

import rx.functions.Func1;

class PathToConnectionFunc implements Func1<NorravioPath, ConnectionResult> {
    final FileInfosPresenter owner;

    PathToConnectionFunc(FileInfosPresenter fileInfosPresenter) {
        this.owner = fileInfosPresenter;
    }

    @Override // rx.functions.Func1
    public ConnectionResult call(NorravioPath norravioPath) {
        return ConnectionApi.request(norravioPath);
    }
}
