/*
 * Keeps one process-wide, ordered list of Recommendable entries and, for a file name, takes the
 * first entry whose matchesFile accepts it. init registers the CAD entry before the MD entry, so
 * that order decides which one wins. showChooser looks up the local file's name and opens a
 * RecommendAppChooser dialog, passing null as the recommendation when no entry matches.
 * createTitleWithIcon builds the icon-marked titles that the entries use in their constructors.
 */
package norravio.android.recommendapp

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import io.zalmedor.appchooser.data.RecommendApp
import java.io.File
import norravio.android.R
import norravio.android.dao.NorravioFile
import norravio.android.utils.StringDecoder

object RecommendAppHelper {

  private val recommendables = ArrayList<Recommendable>()

  fun init() {
    register(RecommendableCad(), RecommendableMd())
  }

  fun register(vararg recommendables: Recommendable) {
    recommendables.forEach { recommendable ->
      if (!this.recommendables.contains(recommendable)) {
        this.recommendables.add(recommendable)
      }
    }
  }

  fun showChooser(activity: FragmentActivity, file: NorravioFile, localFile: File) {
    val recommendApp = findRecommendApp(localFile.name)
    RecommendAppChooser.newInstance(recommendApp, localFile.path, file)
      .show(activity.supportFragmentManager, null)
  }

  fun findRecommendApp(fileName: String): RecommendApp? {
    recommendables.forEach { recommendable ->
      if (recommendable.matchesFile(fileName)) {
        // Returns on the first match, so entries registered later are never consulted for that
        // name.
        return recommendable.getRecommendApp()
      }
    }
    return null
  }

  fun createTitleWithIcon(context: Context, @StringRes stringRes: Int): CharSequence {
    val builder = StringBuilder()
    val title = builder
        .append(context.getString(stringRes))
        .append(StringDecoder.decode(""))
        .toString()
    val spannable = SpannableString(title)
    val span = ImageSpan(context, R.drawable.ic_recommend)
    // The icon is drawn over the first character of the appended marker
    val start = spannable.toString().indexOf(StringDecoder.decode(""))
    // The span covers exactly one character, which the icon drawable replaces on screen.
    spannable.setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannable
  }
}
