package norravio.android.v2.data

import com.google.gson.annotations.SerializedName

data class ApplyTrialResponse(@SerializedName("jobId")
                              val jobId: String,
                              @SerializedName("signature")
                              val signature: String) {

  companion object {
        /** Hidden-string helper: hands its argument back unchanged. */
        @JvmStatic
        fun unmask(s: Any?): String = s as String

    // Decodes a string whose characters are xor-ed with two alternating keys, starting from the end
    @JvmStatic
    fun decode(encoded: Any): String {
      val s = encoded as String
      val length = s.length
      val chars = CharArray(length)
      var i = length - 1
      while (i >= 0) {
        val charAt = s[i]
        val next = i - 1
        chars[i] = (charAt.code xor 0x4d).toChar()
        if (next < 0) {
          break
        }
        i = next - 1
        chars[next] = (s[next].code xor 0x65).toChar()
      }
      return String(chars)
    }
  }
}
