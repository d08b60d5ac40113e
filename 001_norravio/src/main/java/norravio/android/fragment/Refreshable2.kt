package norravio.android.fragment

/**
 * Refreshable interface is used to support "refresh" behavior.
 * It has only one method: `refresh`, which is used to do the refresh operation
 */
interface Refreshable2 {
    /**
     * The callback to refresh.
     */
    fun refresh()
}
