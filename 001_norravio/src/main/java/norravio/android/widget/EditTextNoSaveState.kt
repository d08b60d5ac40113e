/*
 * EditText that neither saves nor restores view state, and keeps a per-instance map from id to
 * View as a lookup cache.
 */
package norravio.android.widget

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.EditText

/**
 * An edit text which has a optimized view find apis and doesn't save
 * it's state in the [onSaveInstanceState] and [onRestoreInstanceState].
 *
 */
class EditTextNoSaveState : EditText {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Left empty, so nothing from this view is written into the container, and after recreation
     * the framework restores no text or selection.
     */
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>?) {
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>?) {
    }

    @JvmField
    var views: MutableMap<Int, View> = mutableMapOf()

    /**
     * Returns the cached View if present, otherwise calls findViewById and caches only a non-null
     * result, so a missing id is searched again on every call; entries stay until clearViews.
     */
    fun findViewCached(id: Int): View? {
        val result = views[id]
        if (result != null) return result
        else return findViewById<View>(id)?.also { views[id] = it }
    }

    fun clearViews() {
        views.clear()
    }
}
