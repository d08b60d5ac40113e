package norravio.android.fragment

/** Functional interface for confirmation callbacks */
fun interface ConfirmListener3 {
    /** Callback method when confirmed */
    fun onConfirm()
}
