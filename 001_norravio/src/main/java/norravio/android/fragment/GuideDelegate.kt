package norravio.android.fragment

/** Told that the user left a highlight guide with a tap outside the highlighted area. */
interface GuideDelegate {
    fun onComplete()
}
