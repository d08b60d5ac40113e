/*
 * Builds a CreateSandboxFragment whose arguments carry one boolean saying whether the sandbox is
 * shared.
 */
package norravio.android.v2.ui.sandbox

import android.os.Bundle

class SandboxFragmentFactory private constructor() {
    companion object {
        const val IS_SHARE_SANDBOX = "norravio.android.fragment.extra.IS_SHARE_SANDBOX"

    /**
     * Callers reach this through the companion, because the factory's constructor is private.
     */
    fun newInstance(isShareSandbox: Boolean): CreateSandboxFragment {
        val bundle = Bundle()
        bundle.putBoolean(IS_SHARE_SANDBOX, isShareSandbox)
        return CreateSandboxFragment().apply {
            arguments = bundle
        }
    }
    }
}
