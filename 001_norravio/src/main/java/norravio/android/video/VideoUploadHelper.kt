/*
 * Uploads a local file to a server path in blocks, skipping work the server already has. upload
 * drives the sequence: the splitter cuts the file, a matching whole-file hash ends the job, and an
 * existing block list on the server means only metadata is written. Otherwise each missing block
 * is sent, then the block list, then the metadata. The listener hears progress once per block.
 */
package norravio.android.video

import java.io.File
import java.io.RandomAccessFile
import norravio.android.common.NorravioPath
import norravio.android.utils.Logger
import norravio.android.utils.PhotoBucketHelper
import norravio.android.utils.StreamUtils
import norravio.android.v2.SchedulerProviders
import norravio.android.v2.data.WorkspaceTicketSummary
import norravio.android.v2.data.remote.api.NorravioApi
import norravio.android.v2.data.remote.api.ServerException
import norravio.android.v2.ui.newpreference.PreferenceState
import okhttp3.MediaType
import okhttp3.RequestBody

class VideoUploadHelper(
    val file: File,
    val path: NorravioPath,
    val progressListener: ProgressListener
) {
    companion object {
        private const val TAG = "VideoUploadHelper"
    }

    /**
     * upload calls split before anything reads its blocks, file info or block list.
     */
    private val splitter = FileSplitter.of(file)  // 文件切割器
    private val api: NorravioApi = SchedulerProviders.getNorravioApi()
    fun upload() {
        // Runs before every later step, since they all read the splitter's blocks or file info.
        splitter.split()

        if (isHashMatched()) {
            return
        }
        // The server already holds the block list for this file name, so only the metadata record
        // is written.
        if (checkBlockListExists()) {
            uploadMetadata()
            return
        }
        uploadBlocks()
    }

    /**
     * Checks if the hash of the file matches the hash on the server.
     */
    private fun isHashMatched(): Boolean {
        // Throws NullPointerException if no sandbox is found; its id and magic are sent as hex
        // strings.
        val sandbox = PhotoBucketHelper.findPhotoBucketSandbox()!!

        return try {
            val metadata = api.checkFile(
                java.lang.Long.toHexString(sandbox.sandboxId),
                java.lang.Long.toHexString(sandbox.magic),
                path.norravioPath,
                null,
                null
            ).execute().body()

            val matched = metadata?.hash == splitter.fileInfo.getHash()
            println(WorkspaceTicketSummary.decodeString("") + matched)
            matched
        } catch (e: ServerException) {
            if (e.errorCode != "ObjectNotFound") {
            }
            false
        }
    }

    private fun checkBlockListExists(): Boolean {
        val query = hashMapOf<String, Any?>(
            "name" to splitter.fileInfo.getName()
        )
        return try {
            // Any response that returns without ServerException counts as existing, whatever its
            // status code.
            api.checkBlockList(query).execute()
            true
        } catch (e: ServerException) {
            // Other error codes are logged but still treated as absent, which leads to a full
            // block upload.
            if (e.errorCode == "BlockListNotFound") {
                false
            } else {
                Logger.error(TAG, WorkspaceTicketSummary.decodeString(""), e)
                false
            }
        }
    }

    private fun uploadBlocks() {
        splitter.blocks.forEach {
            val index = splitter.blocks.indexOf(it)
            // Blocks the server already has are skipped, but progress is still reported for them.
            if (!checkBlockExists(it)) {
                storeBlock(it, readBlock(it, index))  // 存储块
            }
            reportProgress(index)  // 完成一个块的上传就更新进度条
        }
        // The list and metadata are written only after every block has been handled.
        storeBlockList()
        uploadMetadata()
    }

    private fun reportProgress(index: Int) {
        // With 3 blocks, index 0 gives 33.33, reported as 33, and index 2 gives 100; toInt
        // truncates.
        val progress = ((index + 1).toDouble() / splitter.blocks.size.toDouble()) * 100
        progressListener.onProgress(progress.toInt())
    }

    private fun readBlock(block: FileBlock, index: Int): ByteArray {

        val raf = RandomAccessFile(file, WorkspaceTicketSummary.decodeString(""))
        // Buffer length comes from the block's own size, so a shorter final block gets a smaller
        // array.
        val data = ByteArray(block.getSize().toInt())
        try {
            // blocks are laid out in 4 MiB steps
            val start = index * 4_194_304L
            if (start < file.length()) {
                raf.seek(start)
                raf.read(data, 0, data.size)
            }
        } catch (e: Exception) {
            Logger.error(TAG, PreferenceState.decodeString(""), e)
        } finally {
            StreamUtils.closeQuietly(raf)
        }

        return data
    }

    private fun checkBlockExists(block: FileBlock): Boolean {

        val query = hashMapOf<String, Any?>(
            "name" to block.getName()
        )
        return try {
            // Same rule as the block list check: errors other than BlockNotFound are logged and
            // treated as missing.
            api.checkBlock(query).execute()
            true
        } catch (e: ServerException) {
            if (e.errorCode == "BlockNotFound") {
                false
            } else {
                Logger.error(TAG, PreferenceState.decodeString(""), e)
                false
            }
        }
    }


    private fun storeBlock(block: FileBlock, bytes: ByteArray): Boolean {
        val mimeType = MediaType.parse("application/octet-stream")
        val requestBody =
            RequestBody.create(mimeType, bytes)

        // Success means exactly HTTP 204; any other status returns false.
        return api.storeBlock(block.getName(), requestBody)
            .execute().code() == 204
    }

    private fun storeBlockList(): Boolean {
        val mimeType = MediaType.parse("application/octet-stream")
        // The splitter's block list is sent as raw bytes under the file's name.
        val body = RequestBody.create(mimeType, splitter.getBlockList().toByteArray())

        return api.storeBlockList(splitter.fileInfo.getName(), body).execute().code() == 204

    }

    private fun uploadMetadata() {
        val sandbox = PhotoBucketHelper.findPhotoBucketSandbox()!!

        // Size is read from the file on disk, and the path is sent as bytes with the splitter's
        // hash and name.
        val query = hashMapOf<String, Any?>(
            PreferenceState.decodeString("") to "file",
            WorkspaceTicketSummary.decodeString("") to PreferenceState.decodeString(""),
            "size" to file.length(),
            "hash" to splitter.fileInfo.getHash(),
            "path" to path.norravioPath.toByteArray(),
            WorkspaceTicketSummary.decodeString("") to true,
            PreferenceState.decodeString("") to splitter.fileInfo.getName()
        )
        val responseBody: String? =
            api.writeObject(
                java.lang.Long.toHexString(sandbox.sandboxId),
                java.lang.Long.toHexString(sandbox.magic), query
            ).execute().body()?.string()
    }
}
