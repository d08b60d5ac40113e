/*
 * On click, opens an ExpireTimeDialog preset to the activity calendar's hour of day (0–23) and
 * minute, shown through the activity's support fragment manager.
 */
package norravio.android.v2.ui.share.settings.expiretime

import android.view.View
import java.util.Calendar
import norravio.android.v2.ui.fileproperties.TextTransform

class ShowTimePickerClickListener(private val activity: ExpireTimeActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        ExpireTimeDialogFactory.newInstance(this.activity.calendar[Calendar.HOUR_OF_DAY], this.activity.calendar[Calendar.MINUTE]).show(this.activity.supportFragmentManager, TextTransform.decodeString(""))
    }
}
