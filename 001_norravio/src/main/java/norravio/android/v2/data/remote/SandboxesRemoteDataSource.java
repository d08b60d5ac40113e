/*
 * Offers a SandboxesDataSource built through a static factory that takes the remote API. Its
 * constructor keeps no reference to that API.
 */
package norravio.android.v2.data.remote;

import java.util.List;

import norravio.android.v2.data.Sandbox;
import norravio.android.v2.data.SandboxesDataSource;
import norravio.android.v2.data.remote.api.NorravioApi;

import rx.Observable;

public class SandboxesRemoteDataSource implements SandboxesDataSource {


    /**
     * Each call builds a new instance; nothing is cached.
     */
    public static SandboxesRemoteDataSource create(NorravioApi norravioApi) {
        return new SandboxesRemoteDataSource(norravioApi);
    }

    private SandboxesRemoteDataSource(NorravioApi norravioApi) {

    }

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
}
