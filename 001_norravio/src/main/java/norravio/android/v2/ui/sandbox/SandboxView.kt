/*
 * Screens for sandboxes implement this to show errors, toggle a progress indicator and receive a
 * SandboxItem.
 */
package norravio.android.v2.ui.sandbox

import norravio.android.v2.ui.base.BaseView2

interface SandboxView : BaseView2<SandboxView2?> {
    fun showError(throwable: Throwable?)
    fun setPresenter(locationItem: SandboxItem?)
    fun showProgress()
    fun hideProgress()
}
