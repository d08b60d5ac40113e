package norravio.android.utils

import androidx.fragment.app.Fragment

fun Fragment.hideKeyboard() {
    activity?.let { DialogHelper.showDialog(it) }
}

object KeyboardHelper {
    @JvmStatic
    fun hideKeyboard(fragment: Fragment) = fragment.hideKeyboard()

    /** Hidden-string helper: hands its argument back unchanged. */
    @JvmStatic
    fun decrypt(s: Any?): String = s as String
}

// Decodes a string by XOR-ing its characters with two alternating keys, from the end backwards.
fun Any.decrypt(): String {
    val codes = CharArray((this as String).length)
    var i = codes.size - 1

    while (i >= 0) {
        codes[i] = (this[i].code xor 0x4b).toChar()
        if (i - 1 < 0) {
            break
        }
        codes[i - 1] = (this[i - 1].code xor 0x6d).toChar()
        i -= 2
    }

    return String(codes)
}
