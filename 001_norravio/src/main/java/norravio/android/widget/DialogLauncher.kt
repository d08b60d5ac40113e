/*
 * Shows a new WidgetDialogFragment through the given FragmentManager, tagged with the string from
 * m.A.
 */
package norravio.android.widget

import androidx.fragment.app.FragmentManager
import norravio.android.v2.ui.fileproperties.m

object DialogLauncher {
    @JvmStatic
    fun showDialog(fm: FragmentManager) {
        WidgetDialogFragment().show(fm, m.A(""))
    }
}
