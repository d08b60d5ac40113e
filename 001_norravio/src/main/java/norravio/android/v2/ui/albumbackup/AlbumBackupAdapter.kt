/*
 * Binds date-headed sections of media to a grid of image cells, each showing a preview and a sync
 * icon. Media with an empty file path is treated as remote: it gets the cloud icon and Glide loads
 * the media object itself. Other media gets the success icon and loads from its local path, or
 * from a video's thumbnail when one exists. updateData swaps in a new list by computing a DiffUtil
 * result on the computation scheduler, then applying it and overwriting the backing list on the
 * main thread.
 */
package norravio.android.v2.ui.albumbackup

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.DiffUtil

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.io.File

import norravio.android.R
import norravio.android.utils.glide.GlideHelper
import norravio.android.v2.data.NorravioMedia
import norravio.android.v2.data.NorravioVideo

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

internal class AlbumBackupAdapter :
    BaseSectionQuickAdapter<NorravioMediaSection, BaseViewHolder>(R.layout.album_backup_item, R.layout.image_grid_header, null) {

    override fun convertHead(helper: BaseViewHolder, item: NorravioMediaSection) {
        helper.setText(R.id.grid_viewer_header_date, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: NorravioMediaSection) {
        val media = item.t
        val image = helper.getView<View>(R.id.grid_item_image) as ImageView
        val syncStatus = helper.getView<ImageView>(R.id.syncStatus)
        updateMediaState(helper, media)
        if (media.filePath.isEmpty()) {
            showCloudPreview(syncStatus, media, image)
        } else {
            showLocalPreview(syncStatus, media, image)
        }
    }

    /**
     * The sync icon's visibility follows isUploaded; the duration and progress views always switch
     * together, by whether the media is a NorravioVideo.
     */
    private fun updateMediaState(helper: BaseViewHolder, media: NorravioMedia) {
        helper.setGone(R.id.syncStatus, media.isUploaded)
        if (media is NorravioVideo) {
            helper.setGone(R.id.videoDuration, true)
            helper.setGone(R.id.videoProgress, true)
        } else {
            helper.setGone(R.id.videoDuration, false)
            helper.setGone(R.id.videoProgress, false)
        }
    }

    private fun showLocalPreview(imageView: ImageView, media: NorravioMedia, image: ImageView) {
        loadResource(imageView, R.drawable.sync_success)
        var filePath = media.filePath
        // Videos are previewed by their thumbnail when one exists
        if (media is NorravioVideo && media.thumbnailPath != null
            && media.thumbnailPath.isNotEmpty()
        ) {
            filePath = media.thumbnailPath
        }
        loadPath(image, filePath)
    }

    private fun showCloudPreview(imageView: ImageView, media: NorravioMedia, image: ImageView) {
        loadResource(imageView, R.drawable.sync_cloud)
        // Glide gets the media object rather than a path and shows the photo placeholder if the
        // load fails.
        GlideHelper.getRequestManager(mContext).load(media)
            .error(R.drawable.icon_photo_placeholder)
            .transition(DrawableTransitionOptions.withCrossFade()).into(image)
    }

    private fun loadResource(imageView: ImageView, resourceId: Int) {
        GlideHelper.getRequestManager(mContext).load(resourceId)
            .transition(DrawableTransitionOptions.withCrossFade()).into(imageView)
    }

    private fun loadFile(imageView: ImageView, file: File) {
        GlideHelper.getRequestManager(mContext).load(file)
            .error(R.drawable.icon_photo_placeholder)
            .transition(DrawableTransitionOptions.withCrossFade()).into(imageView)
    }

    /**
     * No error drawable is set here, unlike the file and cloud loaders.
     */
    private fun loadPath(imageView: ImageView, path: String?) {
        GlideHelper.getRequestManager(mContext).load(path)
            .transition(DrawableTransitionOptions.withCrossFade()).into(imageView)
    }

    companion object {
        /**
         * Hands outside code the adapter's section list through its data property.
         */
        fun getSections(adapter: AlbumBackupAdapter): MutableList<NorravioMediaSection> = adapter.data
    }

    // Computes the diff off the main thread, then applies it and swaps in the new data on the main thread
    fun updateData(nextData: List<NorravioMediaSection>) {
        // defer builds the callback when the work runs on the computation thread, so the diff
        // compares against mData as it is at that moment.
        Observable.defer {
            Observable.just(
                SectionDiffCallback(
                    mData,
                    nextData
                )
            )
        }
            .map({ DiffUtil.calculateDiff(it) })
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                result.dispatchUpdatesTo(this@AlbumBackupAdapter)
                // Copying is skipped when nextData is the same list as mData, because clearing
                // mData would first empty nextData and leave the adapter with no items.
                if (nextData !== mData) {
                    mData.clear()
                    mData.addAll(nextData)
                }
            })
    }
}
