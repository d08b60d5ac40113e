/*
 * Lets the user choose an expiry date and time, starting from a millisecond value passed in the
 * launch intent, and returns the chosen time with an on/off flag when Back is pressed. The inline
 * date picker calls setDate, and the time dialog reports back through onTimeSet to setTimeOfDay.
 * Both change the shared calendar, replace it with the current time if it falls in the past, and
 * refresh the label. The calendar is the one value read by the label, the dialog's starting hour
 * and minute, and the result.
 */
package norravio.android.v2.ui.share.settings.expiretime

import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_expire_time.*
import norravio.android.ActivityComponent
import norravio.android.R
import norravio.android.delegate.ActionBarDelegate
import norravio.android.v2.ui.albumbackup.AlbumBackupStrings
import norravio.android.v2.ui.newpreference.NewPreferenceStrings
import norravio.android.v2.util.DateFormatter
import norravio.android.widget.NsSecurityActionBarActivity

class ExpireTimeActivity : NsSecurityActionBarActivity(), TimeSetListener {
  companion object {
    const val expireTimeExtraKey = "extra.EXPIRE_MILLS"
    const val resultExtraKey = ""
  }

  internal var calendar: Calendar = Calendar.getInstance()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_expire_time)
    // A value of 0 means no expiry was set, so the switch starts off and the calendar keeps the
    // current time.
    val previousExpireTime = intent!!.getLongExtra(expireTimeExtraKey, 0)
    if (previousExpireTime == 0L) {
      switch_expire.isChecked = false
    } else {
      switch_expire.isChecked = true
      calendar = Calendar.getInstance()
      calendar.timeInMillis = previousExpireTime
    }

    // This only stops past days from being picked; an earlier time on today is caught by the
    // now-checks in setDate and setTimeOfDay.
    datePicker.minDate = System.currentTimeMillis()
    datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH), { _, year, month, dayOfMonth ->
          setDate(year, month, dayOfMonth)
        })
    text_expire_time_picker.text = formatExpireTime(calendar.timeInMillis)
    text_expire_time_picker.setOnClickListener {
      val hourOfDay = calendar.get(Calendar.HOUR_OF_DAY)
      val minute = calendar.get(Calendar.MINUTE)
      val newfrag = ExpireTimeDialog.newInstance(hourOfDay, minute)
      newfrag.show(supportFragmentManager, NewPreferenceStrings.decode(""))
    }
  }

  override fun createPresenter(): ActivityComponent {
    return ActionBarDelegate.create(this)
  }

  override fun onBackPressed() {
    val intent = Intent()
    intent.putExtra(resultExtraKey, switch_expire.isChecked)
    // The time is sent even when the switch is off, so the caller must check the flag first.
    intent.putExtra(expireTimeExtraKey, calendar.timeInMillis)
    setResult(RESULT_OK, intent)
    finish()
  }

  override fun onTimeSet(hourOfDay: Int, minute: Int) {
    setTimeOfDay(hourOfDay, minute)
  }

  internal fun setDate(year: Int, month: Int, dayOfMonth: Int) {
    val now = Calendar.getInstance()
    // The hour and minute stay as they were. For example, picking today while the stored time is
    // 09:00 and it is now 14:30 makes the calendar earlier than now, so it is replaced by now.
    calendar.set(year, month, dayOfMonth)
    if (now.after(calendar)) {
      // This swaps in a new instance holding the current seconds and milliseconds, not just the
      // current date.
      calendar = now
    }
    text_expire_time_picker.text = formatExpireTime(calendar.timeInMillis)
  }

  private fun setTimeOfDay(hour: Int, minute: Int) {
    val now = Calendar.getInstance()
    // The date stays as it was and only the hour and minute change; seconds and milliseconds are
    // left untouched.
    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH), hour, minute)
    if (now.after(calendar)) {
      calendar = now
    }
    text_expire_time_picker.text = formatExpireTime(calendar.timeInMillis)
  }

  private fun formatExpireTime(time: Long): String {
    val newtime = Calendar.getInstance()
    newtime.timeInMillis = time
    val date: String
    // Today's times get the "today" prefix plus the pattern's output, and other days use
    // DateFormatter.
    if (DateUtils.isToday(time)) {
      date = StringBuilder()
          .append(getString(R.string.today))
          .append(SimpleDateFormat(AlbumBackupStrings.decode("")).format(newtime.time))
          .toString()
    } else {
      date = DateFormatter.format(newtime.time)!!
    }
    return date
  }

}
