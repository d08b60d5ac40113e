/*
 * Callback that receives the NSSandbox chosen by the user.
 */
package norravio.android.fragment;

import norravio.android.dao.NSSandbox;

public interface SandboxListener {
    void onSandboxSelected(NSSandbox sandbox);
}
