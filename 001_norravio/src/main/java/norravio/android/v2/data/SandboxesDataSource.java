/*
 * Contract for listing, fetching and removing sandboxes, with each result delivered as an
 * Observable.
 */
package norravio.android.v2.data;

import java.util.List;

import rx.Observable;

public interface SandboxesDataSource {
	Observable<List<Sandbox>> listSandboxes();
	Observable<Sandbox> getSandbox(Long sandboxId);
	Observable<Void> removeSandbox(Long sandboxId);
	Observable<Void> removeSandboxes();
}
