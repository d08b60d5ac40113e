/*
 * Callback that receives the sandbox the user picked from a list.
 */
package norravio.android.fragment;

import norravio.android.dao.NSSandbox;

public interface SandboxSelectionListener {

  void onSandboxSelected(NSSandbox sandbox);
}
