package norravio.android.v2.ui.albumgallery

import android.content.Context
import android.content.Intent
import norravio.android.common.NorravioPath
import norravio.android.dao.NorravioFile
import org.greenrobot.eventbus.EventBus

/**
 * Opens [NorravioImageGallery] on the images of a folder, or on the images beside a file.
 */
object GalleryLauncher {

    /** The images of [parent], from the first; the list goes as a sticky event. */
    fun start(context: Context, parent: NorravioPath) {
        EventBus.getDefault().postSticky(GallerySourceFactory.fromPath(parent))
        context.startActivity(Intent(context, NorravioImageGallery::class.java))
    }

    fun startWithFile(context: Context, currentFile: NorravioFile) {
        context.startActivity(createIntent(context, currentFile))
    }

    /** The images beside [currentFile], opened at it. */
    fun createIntent(context: Context, currentFile: NorravioFile): Intent {
        val source = GallerySourceFactory.fromFile(currentFile)
        return Intent(context, NorravioImageGallery::class.java)
            .putExtra(NorravioImageGallery.SOURCE_EXTRA, source.data)
            .putExtra(NorravioImageGallery.POSITION_EXTRA, source.position)
    }
}
