/*
 * Callbacks the presenter uses to report a created sandbox, an error or an existing name, or to
 * close the screen.
 */
package norravio.android.v2.ui.sandbox

import norravio.android.v2.ui.base.MessageView

interface CreateSandboxView : MessageView<CreateSandboxPresenter> {

    fun showSandbox(sandbox: SandboxInfo)

    fun showCreateError(e: Throwable)

    fun finishActivity()

    fun showAlreadyExists()
}
