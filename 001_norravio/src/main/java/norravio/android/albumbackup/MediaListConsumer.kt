/*
 * Rx subscriber callback that passes each emitted NorravioMedia list to the static
 * handleMediaList, along with the service it was built with.
 */
package norravio.android.albumbackup

import norravio.android.v2.data.NorravioMedia
import rx.functions.Action1
import norravio.android.v2.ui.albumbackup.AlbumBackupService

/**
 * 把加载到的媒体文件列表交给备份服务的消费者
 */
internal class MediaListConsumer(
    private val service: AlbumBackupService
) : Action1<ArrayList<NorravioMedia>> {
    override fun call(mediaList: ArrayList<NorravioMedia>) {
        AlbumBackupService.handleMediaList(service, mediaList)
    }
}
