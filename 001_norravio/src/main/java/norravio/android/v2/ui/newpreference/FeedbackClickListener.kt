/*
 * Builds a feedback email and opens it in an email app. The body starts with a fixed problem
 * prefix. When a stored error report exists, its time, phone, Android version, app version, thread
 * and trace follow. The report is read from a system property inside a database transaction, and
 * its app version replaces the username in the subject.
 */
package norravio.android.v2.ui.newpreference

import android.content.ActivityNotFoundException
import android.view.View
import norravio.android.AccountManager2
import norravio.android.R
import norravio.android.common.exceptions.ErrorReport
import norravio.android.dao.SystemPropertyDao
import norravio.android.utils.CryptoUtils
import norravio.android.utils.EmailIntentUtils
import norravio.android.utils.ToastUtils
import norravio.android.albumbackup.AlbumBackupSettings

class FeedbackClickListener(private val fragment: SettingFragment): View.OnClickListener {
  override fun onClick(v: View) {
    val builder = StringBuffer()
    builder.append(fragment.getString(R.string.i_met_the_following_problem_while_using_norravio))
    builder.append(AlbumBackupSettings.decode(""))
    // Stays null when no property or an empty value is found, and the title then uses the
    // username.
    var report:ErrorReport? = null
    val accountManager = AccountManager2.getInstance()
    val db = accountManager.database
    // The transaction is ended in finally, so a lookup or parse failure still releases it. It is
    // marked successful only after the body has been built.
    db.beginTransaction()
    try {
      val property = SystemPropertyDao.findByKey(db,
              "")
      if (property != null && !CryptoUtils.isNullOrEmpty(property.value)) {
        report = ErrorReport.parse(property.value)
        builder.append(fragment.getString(R.string.following_info_dont_modify))
        // Each report field goes on its own line, separated by CRLF, and a CRLF also closes the
        // block.
        builder.append("\r\n").append(report!!.time)
                .append("\r\n").append(report.phone)
                .append("\r\n").append(report.androidVersion)
                .append("\r\n").append(report.appVersion)
                .append("\r\n").append(report.thread)
                .append("\r\n").append(report.trace)
                .append("\r\n")
      }
      db.setTransactionSuccessful()
    } finally {
      db.endTransaction()
    }

    val title = String.format(fragment.getString(R.string.feedback_email_title),
            if (report == null) AccountManager2.getInstance().username else report.appVersion)

    val intent = EmailIntentUtils.createIntent(
        "",
      title,
      builder.toString()
    )
    // If no app can take the intent, a toast says there is no email sender instead of the click
    // crashing.
    try {
      fragment.context!!.startActivity(intent)
    } catch (e:ActivityNotFoundException) {
      ToastUtils.showToast(fragment.context!!, R.string.no_email_sender)
    }
  }
}
