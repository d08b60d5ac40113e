/*
 * Contract for the file properties screen: it shows a sandbox or a path and reports errors through
 * ErrorHandler.
 */
package norravio.android.v2.ui.fileproperties

import norravio.android.common.NorravioPath
import norravio.android.dao.NSSandbox
import norravio.android.v2.ui.base.ErrorHandler

interface FilePropertiesView : ErrorHandler {
    fun showSandbox(norravioSandbox: NSSandbox)
    fun showPath(norravioPath: NorravioPath)
}
