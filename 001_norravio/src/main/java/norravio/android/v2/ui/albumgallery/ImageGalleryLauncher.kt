/*
 * Builds the intents that open NorravioImageGallery, passing the sandbox id and parent path as
 * extras under fixed keys.
 */
package norravio.android.v2.ui.albumgallery

import android.content.Context
import android.content.Intent
import norravio.android.common.NorravioPath
import norravio.android.dao.NorravioFile

object ImageGalleryLauncher {

    @JvmStatic
    fun createIntent(context: Context, file: NorravioFile): Intent {
        // Sends the parent's path string and the object name; the caller must start the returned
        // intent.
        return Intent(context, NorravioImageGallery::class.java)
            .putExtra("extra.SND_ID", file.path.sandbox.sandboxId)
            .putExtra("extra.PARENT_PATH", file.path.parent.norravioPath)
            .putExtra("extra.FILENAME", file.path.objectName)
    }

    @JvmStatic
    fun launch(context: Context, path: NorravioPath) {
        // Starts the activity immediately and adds no filename extra; the path object itself goes
        // under the parent-path key.
        context.startActivity(Intent(context, NorravioImageGallery::class.java)
            .putExtra("extra.SND_ID", path.sandbox.sandboxId)
            .putExtra("extra.PARENT_PATH", path)
        )
    }
}
