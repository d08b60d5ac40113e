/*
 * Offers the markdown viewer recommendation, built once at construction just like the CAD entry,
 * for names ending in a fixed suffix.
 */
package norravio.android.recommendapp

import io.zalmedor.appchooser.data.RecommendApp
import norravio.android.NorravioAppContext
import norravio.android.R
import norravio.android.v2.data.ApplyTrialResponse

class RecommendableMd : Recommendable {
  private val recommendApp = RecommendApp(
      RecommendAppHelper.createTitleWithIcon(NorravioAppContext.appContext, R.string.recommend_app_md_viewer),
      "",
      NorravioAppContext.appContext.getString(R.string.recommend_app_md_viewer_desc),
      ApplyTrialResponse.decode(""),
      R.drawable.ic_launcher_md_viewer
  )

  override fun getRecommendApp(): RecommendApp {
    return recommendApp
  }

  override fun matchesFile(fileName: String): Boolean {
    // An empty name is rejected before the suffix test, so it can never match.
    return !fileName.isNullOrEmpty() && fileName.endsWith(ApplyTrialResponse.decode(""))
  }
}
