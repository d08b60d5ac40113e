/*
 * Local sandbox data source that is built only through the static create factory.
 */
package norravio.android.v2.data.local;

import android.content.Context;

import java.util.List;

import norravio.android.common.Preconditions;
import norravio.android.v2.data.Sandbox;
import norravio.android.v2.data.SandboxesDataSource;

import rx.Observable;

public class SandboxesLocalDataSource implements SandboxesDataSource {

    @Override
    public Observable<List<Sandbox>> listSandboxes() {
        return null;
    }

    @Override
    public Observable<Sandbox> getSandbox(Long sandboxId) {
        return null;
    }

    @Override
    public Observable<Void> removeSandbox(Long sandboxId) {
        return null;
    }

    @Override
    public Observable<Void> removeSandboxes() {
        return null;
    }

    /**
     * Since the constructor is private, this is the only way to get an instance.
     */
    public static SandboxesLocalDataSource create(Context context) {
        return new SandboxesLocalDataSource(context);
    }

    private SandboxesLocalDataSource(Context context) {
        // The Context is checked for null and then dropped, so no field keeps a reference to it.
        Preconditions.checkNotNull(context);
    }
}
