/*
 * Event telling the gallery activity whether to fade its bottom bar in or out.
 */
package norravio.android.v2.ui.albumgallery

class BarVisibilityEvent(private val visible: Boolean) {

    fun isVisible(): Boolean {
        return visible
    }
}
