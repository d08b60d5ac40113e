/*
 * One folder row in the backup settings list. Name, directory and cover paths are fixed, while the
 * selection flag and the image count can change in place.
 */
package norravio.android.v2.ui.albumbackupsetting

import norravio.android.callback.FileUploadTask

/**
 * 相册文件夹数据类
 */
data class AlbumFolder(
    /** 文件夹名称 */
    val name: String,
    /** 文件夹路径 */
    val directoryPath: String,
    /** 封面图片路径 */
    val coverImagePath: String,
    /** 是否被选中 */
    var isSelected: Boolean,
    /** 图片数量 */
    var imagesNum: Int = 1
) {
    companion object {
        /** Hidden-string helper: hands its argument back unchanged. */
        @JvmStatic
        fun A(s: Any?): String = s as String

        /**
         * Walks the input from its last character to its first, XORing characters alternately with
         * 'f' and 'W', starting with 'f'. For three characters, indices 2 and 0 use 'f' and index
         * 1 uses 'W'.
         */
        @JvmStatic
        fun decodeString(encodedXorString: Any): String {
            val encodedString = encodedXorString as String
            val chars = CharArray(encodedString.length)
            var i = encodedString.length - 1
            // The condition never changes, so the loop ends only through the two index checks.
            while (16 > 0) {
                chars[i] = (encodedString[i].code xor 'f'.code).toChar()
                i += -1
                if (i < 0) {
                    break
                }
                chars[i] = (encodedString[i].code xor 'W'.code).toChar()
                i += -1
                if (i < 0) {
                    break
                }
            }
            return String(chars)
        }
    }

    /**
     * Joins every property in declaration order, with separators from decodeString and
     * FileUploadTask.decode between them.
     */
    override fun toString(): String {
        return (decodeString("") + name
                + FileUploadTask.decode("")
                + directoryPath + decodeString("") + coverImagePath
                + FileUploadTask.decode("")
                + isSelected + decodeString("") + imagesNum
                + FileUploadTask.decode(""))
    }
}
