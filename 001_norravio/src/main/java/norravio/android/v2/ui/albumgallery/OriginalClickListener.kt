package norravio.android.v2.ui.albumgallery

import android.view.View
import org.greenrobot.eventbus.EventBus

/** Asks the shown page to load the original file. */
internal class OriginalClickListener(private val gallery: NorravioImageGallery) : View.OnClickListener {
    override fun onClick(v: View?) {
        val media = gallery.currentMedia ?: return
        EventBus.getDefault().post(FileActionEvent(media.id, FileActionEvent.ACTION_ORIGINAL))
    }
}
