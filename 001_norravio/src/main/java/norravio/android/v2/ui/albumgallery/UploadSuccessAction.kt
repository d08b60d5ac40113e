/*
 * Each time it is called with the Unit result, shows the upload-success toast in the fragment's
 * context.
 */
package norravio.android.v2.ui.albumgallery

import norravio.android.R
import norravio.android.utils.ToastUtils
import rx.functions.Action1

internal class UploadSuccessAction<T>(private val fragment: GalleryFragment) : Action1<Unit> {
    override fun call(t: Unit) {
        ToastUtils.showToast(fragment.context, R.string.upload_photo_success)
    }
}
