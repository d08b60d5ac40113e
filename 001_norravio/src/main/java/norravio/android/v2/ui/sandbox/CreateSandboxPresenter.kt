/*
 * Operations the sandbox screen asks for: plain creation, creation with the adapter's contact
 * items, creation from a URI, and uploading a file, optionally into a target directory.
 */
package norravio.android.v2.ui.sandbox

import android.net.Uri
import com.chad.library.adapter.base.entity.MultiItemEntity
import norravio.android.dao.NorravioDirectory
import norravio.android.v2.ui.base.ErrorPresenter

interface CreateSandboxPresenter : ErrorPresenter {

    fun createSandbox(name: String)

    fun createSandboxWithContacts(name: String, contacts: List<MultiItemEntity>)

    fun createSandboxFromUri(name: String, uri: Uri)

    fun uploadFile(uri: Uri)

    fun uploadFileToDirectory(target: NorravioDirectory, name: String, uri: Uri)
}
