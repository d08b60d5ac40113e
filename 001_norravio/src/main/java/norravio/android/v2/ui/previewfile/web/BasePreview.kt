/*
 * Base for previews shown inside a PreviewFileFragment. Subclasses attach themselves to a
 * container, load a file and release their resources. Progress reads 0 unless a subclass overrides
 * it.
 */
package norravio.android.v2.ui.previewfile.web

import android.widget.FrameLayout
import norravio.android.dao.NorravioFile
import norravio.android.v2.ui.previewfile.PreviewFileFragment

abstract class BasePreview(val presenter: PreviewFileFragment) {
    /**
     * Always -1, because it is a val with no other assignment.
     */
    val index: Int = -1

    open fun getProgress(): Float {
        return 0f
    }

    abstract fun release()
    abstract fun attachLayout(containerLayout: FrameLayout)
    abstract fun loadFile(file: NorravioFile)

    companion object {
        @JvmStatic
        fun decode(o: Any?): String {
            val encoded: String? = o as String?
            var length = encoded!!.length
            val value = CharArray(length)
            // The loop walks from the end two characters at a time, XORing the last character with
            // 62 and the one before it with 85. For a length of 3, indices 2 and 0 use 62 and
            // index 1 uses 85. Null input throws at the !!, and empty input returns an empty
            // string.
            while (true) {
                if (length <= 0) break
                if (length - 1 >= 0) {
                    value[length - 1] = (encoded[length - 1].code xor 62).toChar()
                    if (length - 1 - 1 >= 0) {
                        value[length - 1 - 1] = (encoded[length - 1 - 1].code xor 85).toChar()
                        length -= 2
                    } else {
                        break
                    }
                } else {
                    break
                }
            }
            return String(value)
        }
    }
}
