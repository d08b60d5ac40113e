/*
 * Holds a remote and a local sandbox source, and construction rejects a null for either.
 * getInstance builds a new repository on every call rather than reusing one.
 */
package norravio.android.v2.data;

import java.util.List;

import rx.Observable;

import static norravio.android.common.Preconditions2.checkNotNull;

public class SandboxesRepository implements SandboxesDataSource {

	/**
	 * Both sources are assigned only in the constructor, after the non-null check.
	 */
	private SandboxesDataSource mSandboxesRemoteDataSource;
	private SandboxesDataSource mSandboxesLocalDataSource;

	private SandboxesRepository(SandboxesDataSource sandboxesRemoteDataSource,
	                            SandboxesDataSource sandboxesLocalDataSource) {
		this.mSandboxesRemoteDataSource = checkNotNull(sandboxesRemoteDataSource);
		this.mSandboxesLocalDataSource = checkNotNull(sandboxesLocalDataSource);
	}

	public static SandboxesRepository getInstance(SandboxesDataSource sandboxesRemoteDataSource,
	                                              SandboxesDataSource sandboxesLocalDataSource) {
		return new SandboxesRepository(sandboxesRemoteDataSource, sandboxesLocalDataSource);
	}

	@Override
	public Observable<Sandbox> getSandbox(Long sandboxId) {
		return null;
	}

	@Override
	public Observable<List<Sandbox>> listSandboxes() {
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
