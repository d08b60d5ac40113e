/*
 * Binds each AlbumFolder into an album_folder_item row with name, image count, cover image and an
 * auto-backup switch. It also holds the selected-path list that the switch listeners share. The
 * static helpers expose that list and hand a path list to BucketPathsWriter on an IO thread.
 */
package norravio.android.v2.ui.albumbackupsetting

import android.view.View
import android.widget.ImageView
import android.widget.Switch
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import norravio.android.R
import norravio.android.utils.glide.GlideUtils
import rx.Observable
import rx.schedulers.Schedulers

/**
 * 相册文件夹列表适配器
 */
class AlbumFolderAdapter(data: List<AlbumFolder>, internal val selectedPaths: ArrayList<String>) :
        BaseQuickAdapter<AlbumFolder, BaseViewHolder>(R.layout.album_folder_item, data) {

    companion object {
        const val EMPTY = ""

        @JvmStatic
        fun getSelectedPaths(adapter: AlbumFolderAdapter): ArrayList<String> {
            return adapter.selectedPaths
        }

        @JvmStatic
        fun setFolders(adapter: AlbumFolderAdapter, folderPaths: List<String>?) {
            adapter.bindFolders(folderPaths)
        }
    }

    override fun convert(holder: BaseViewHolder, item: AlbumFolder) {
        holder.setText(R.id.folderName, item.name)
            .setText(R.id.folderImagesNum, item.imagesNum.toString())

        GlideUtils.getRequestManager(mContext)
            .load(item.coverImagePath)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.getView<View>(R.id.coverImage) as ImageView)

        val path = item.directoryPath
        val switch = holder.getView<View>(R.id.switchFolderAutoBackup) as Switch
        // The old listener is cleared before isChecked is set, so a recycled row's previous
        // BucketCheckListener does not fire for the new item's state.
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = item.isSelected
        switch.setOnCheckedChangeListener(BucketCheckListener(this, item, path))
    }

    /**
     * 在IO线程中处理文件夹路径列表
     */
    private fun bindFolders(data: List<String>?) {
        // The empty subscribe runs the write on an IO thread and ignores its result. A null list
        // reaches the writer as an empty list.
        Observable.just(data)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(BucketPathsWriter(data ?: emptyList()))
            .subscribe()
    }
}
