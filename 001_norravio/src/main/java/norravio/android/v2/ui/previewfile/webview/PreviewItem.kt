/*
 * Base for a preview item that serves a PreviewFileFragment. Subclasses attach to a container,
 * bind a NorravioFile, may report a weight (0 by default) and release their resources.
 */
package norravio.android.v2.ui.previewfile.webview

import android.widget.FrameLayout
import norravio.android.dao.NorravioFile
import norravio.android.v2.ui.previewfile.PreviewFileFragment

abstract class PreviewItem(@Suppress("MemberVisibilityCanPrivate") val presenter: PreviewFileFragment) {
    @Suppress("unused")
    val index: Int = -1

    abstract fun bindContainer(container: FrameLayout)

    abstract fun bindFile(file: NorravioFile)

    open fun getWeight(): Float = 0f

    abstract fun release()

    companion object Unmask {
        @JvmStatic
        fun unmask(o: Any): String {
            val cr = o as String
            return CharArray(cr.length).also { charArray ->
                var i = cr.length - 1
                while (0 <= i) {
                    val r = cr[i]
                    val l = i - 1
                    charArray[i] = (0x36 xor r.toInt()).toChar()
                    if (0 > l) {
                        break
                    }
                    i -= 2
                    charArray[l] = (0xb xor cr[l].toInt()).toChar()
                }
            }.let(::String)
        }
    }
}
