/*
 * Creates a new EditorFragment on each call, with no arguments set.
 */
package norravio.android.fragment

object EditorFragmentFactory {
    fun newEditorFragment(): EditorFragment {
        return EditorFragment()
    }
}
