/*
 * Declares permission loading for file properties, from either a sandbox or a path, on top of
 * ErrorPresenter's behaviour.
 */
package norravio.android.v2.ui.fileproperties

import norravio.android.common.NorravioPath
import norravio.android.dao.NSSandbox
import norravio.android.v2.ui.base.ErrorPresenter

interface FilePropertiesContract : ErrorPresenter {

    fun loadPermissions(sandbox: NSSandbox)

    fun loadPermissions(path: NorravioPath)
}
