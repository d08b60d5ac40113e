/*
 * Shows a local file in the embedded document reader engine inside a FrameLayout supplied by the
 * fragment. bindContainer must run before bindFile, because bindFile does nothing while no
 * container is set. bindFile finds a local copy, or asks the presenter to download one, then fills
 * a Bundle and opens the reader once the container's posted work runs. release closes the reader
 * only after a successful open, then drops the container, which also makes a still-pending open
 * return early.
 */
package norravio.android.preview

import android.os.Bundle
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.tencent.tbs.reader.TbsFileInterfaceImpl
import java.io.File
import norravio.android.R
import norravio.android.dao.NorravioFile
import norravio.android.delegate.DelegateStrings
import norravio.android.utils.StringHelper
import norravio.android.utils.ToastUtils
import norravio.android.v2.ui.albumbackup.SectionProgress
import norravio.android.v2.ui.contacts.StringDecoder
import norravio.android.v2.ui.previewfile.PreviewFileFragment
import norravio.android.v2.ui.previewfile.webview.PreviewItem

class TbsPreviewer(p: PreviewFileFragment):PreviewItem(p) {

    private var container:FrameLayout?=null
    /**
     * Set only after openFileReader returns 0, so release never closes a reader that failed to
     * open.
     */
    private var readerOpened = false

    override fun bindContainer(container: FrameLayout) {
        this.container = container
    }

    override fun release() {
        if(readerOpened){
            try {
                TbsFileInterfaceImpl.getInstance().closeFileReader()
            }catch (e:Exception){
                e.printStackTrace()
            }
            // Cleared even if closing throws, so a second release does not try again.
            readerOpened = false
        }
        container?.removeAllViews()
        container = null
    }



    override fun bindFile(file: NorravioFile) {
        if(container==null) return
        var localFile = resolveLocalFile(file)
        if(localFile != null){
            try {
                openWithTbs(localFile)
            }catch (e:Exception){
                e.printStackTrace()
                ToastUtils.show(R.string.tbs_preview_error_hint)
            }
        }
    }

    private fun openWithTbs(file: File){
        var bundle = Bundle()
        bundle.putString("", file.absolutePath)
        if (!StringHelper.isNullOrEmpty(file.name)) {
            // Only a non-negative index adds the entry; the value is the part of the name after
            // that index.
            var i = file.name.lastIndexOf("")
            if (i >= 0) {
                var key = SectionProgress.decryptString("")
                var value = file.name.substring(i + 1)
                bundle.putString(key, value)
            }
        }
        var str = StringDecoder.decode("")
        bundle.putString(str, file.parent)
        var at = SectionProgress.decryptString("")
        bundle.putBoolean(at, true)
        var decode = StringDecoder.decode("")
        bundle.putBoolean(decode, true)
        // Posting defers the open until the container's queued work runs, when its measured height
        // can be put in the bundle.
        container?.post {
            // released before this ran: the container is gone and the reader must not open
            val container = container ?: return@post
            var key = StringDecoder.decode("")
            bundle.putInt(key, container.height)
            var result = TbsFileInterfaceImpl.getInstance()
                .openFileReader(container.context, bundle, { integer, o, _ ->
                    // show the error hint for the failure codes reported by the reader
                    if (integer != null) {
                        if (5025 == integer.toInt()) {
                            ToastUtils.show(R.string.tbs_preview_error_hint)
                        }
                        if (19 == integer.toInt() && o != 0) {
                            ToastUtils.show(R.string.tbs_preview_error_hint)
                        }
                    }
                }, container)
            // A nonzero result leaves readerOpened false, so release skips closeFileReader.
            if(result!=0){
                ToastUtils.show(R.string.tbs_preview_error_hint)
                return@post
            }
            readerOpened = true
        }
    }

    private fun resolveLocalFile(file: NorravioFile):File?{
        var localFile = DelegateStrings.toLocalFile(file)
        // With no local copy the download dialog is shown and null is returned, so bindFile opens
        // nothing.
        localFile ?: presenter.showDownloadDialog(file)
        return localFile
    }

    private inner class LayoutListener(val container:FrameLayout):ViewTreeObserver.OnGlobalLayoutListener{

        override fun onGlobalLayout() {
            // Unregisters itself on the first layout pass that gives the container a nonzero
            // height.
            if(container.height>0){
                container.viewTreeObserver.removeOnGlobalLayoutListener(this)

            }
        }
    }

    fun addLayoutListener(){
        if(container==null) return
        container!!.viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(container!!))
    }
}
