/*
 * Creates CreateSandboxFragment2 with an arguments Bundle holding the upload directory Uri and, if
 * one is given, a target directory.
 */
package norravio.android.v2.ui.sandbox

import android.net.Uri
import android.os.Bundle
import norravio.android.dao.NorravioDirectory

object UploadFragmentFactory {

    /**
     * Uploads with no target directory, so the directory key is left out of the arguments.
     */
    fun newInstance(uri: Uri): CreateSandboxFragment2 = newInstance(null, uri)

    fun newInstance(targetDirectory: NorravioDirectory?, uri: Uri): CreateSandboxFragment2 = CreateSandboxFragment2()
            .apply {
                val args = Bundle().apply {
                    // With no target directory the key is absent, not stored as null, so readers
                    // must treat a missing key as none.
                    targetDirectory?.let {
                        putParcelable("norravio.android.fragment.extra.UPLOAD_TARGET_DIRECTORY", it)
                    }
                    putParcelable("norravio.android.fragment.extra.UPLOAD_DIRECTORY_URI", uri)
                }
                arguments = args
            }
}
