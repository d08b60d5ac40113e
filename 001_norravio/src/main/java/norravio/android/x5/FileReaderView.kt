/*
 * Hosts a Tencent TbsReaderView in a FrameLayout so a local file can be shown inside a layout. The
 * reader is created in init at full size. openFile recreates it if it is null, packs the path and
 * a directory into a Bundle, and opens the file only after preOpen accepts its extension. stop and
 * size changes are forwarded to the reader.
 */
package norravio.android.x5

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.tencent.smtt.sdk.TbsReaderView
import norravio.android.NorravioAppContext
import norravio.android.v2.ui.albumbackup.AlbumBackupStrings
import norravio.android.v2.ui.share.ShareStrings

// 封装Reader
class FileReaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), TbsReaderView.ReaderCallback {
    private var readerView: TbsReaderView? = null
    /**
     * Created lazily by findCachedView and emptied by clearViewCache.
     */
    private var viewCache: HashMap<Int?, View?>? = null

    init {
        readerView = createReaderView(context)
        addView(readerView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
    }

    private fun createReaderView(context: Context): TbsReaderView {
        return TbsReaderView(context, this)
    }

    /**
     * 打开文件
     * @param filePath 文件路径
     */
    fun openFile(filePath: String) {
        // An empty path is only logged, and the reader is left untouched.
        if (TextUtils.isEmpty(filePath)) {
            Log.e(ShareStrings.decode(""), AlbumBackupStrings.decode(""))
            return
        }
        try {
            val bundle = Bundle()
            bundle.putString("", filePath)
            bundle.putString(
                ShareStrings.decode(""),
                NorravioAppContext.appContext.getExternalFilesDir(AlbumBackupStrings.decode(""))!!.absolutePath
            )
            // removeAllViews runs before the new reader is added, so the layout never holds two
            // readers.
            if (readerView == null) {
                context.let {
                    createReaderView(it).let { tbsReaderView ->
                        readerView = tbsReaderView
                        removeAllViews()
                        addView(readerView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                    }
                }
            }
            // The Bundle is passed to openFile only when preOpen returns true for the extension;
            // otherwise nothing is opened and nothing is reported.
            if (readerView?.preOpen(
                    getFileExtension(filePath),
                    false
                ) == true
            ) readerView?.openFile(bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reader callbacks are ignored.
     */
    override fun onCallBackAction(actionType: Int?, args: Any?, result: Any?) {}

    /**
     * 结束
     */
    fun stop() {
        readerView?.onStop()
    }

    override fun onSizeChanged(w: Int, h: Int, ow: Int, oh: Int) {
        super.onSizeChanged(w, h, ow, oh)
        readerView?.onSizeChanged(w, h)
    }

    /**
     * 获取文件扩展名
     */
    private fun getFileExtension(path: String): String {
        // Takes the text after the last dot, so "a/report.v2.pdf" gives "pdf", and "notes" or
        // "notes." gives "".
        if (TextUtils.isEmpty(path)) return ""
        val lastDot = path.lastIndexOf('.')
        return if (lastDot > -1) path.substring(lastDot + 1) else ""
    }

    /**
     * 获取缓存的view
     * @param viewId id
     * @return 缓存的view
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![viewId]
        // A null result is stored but never counts as a hit, so ids with no view are searched
        // again on every call.
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    fun clearViewCache() {
        // Does nothing if the cache was never created; otherwise the next lookups go back to
        // findViewById.
        viewCache?.clear()
    }
}
