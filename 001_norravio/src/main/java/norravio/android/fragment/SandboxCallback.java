/*
 * Single-method callback that is invoked with the NSSandbox that was selected.
 */
package norravio.android.fragment;

import norravio.android.dao.NSSandbox;

public interface SandboxCallback {
    void onSandboxSelected(NSSandbox nSSandbox);
}
