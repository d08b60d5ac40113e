/*
 * Offers the CAD viewer recommendation for any name that CadFiles.isCadFile accepts. The
 * RecommendApp is built once, when the instance is created, from NorravioAppContext.appContext, so
 * that context must already be set by then.
 */
package norravio.android.recommendapp

import io.zalmedor.appchooser.data.RecommendApp
import norravio.android.NorravioAppContext
import norravio.android.R
import norravio.android.v2.ui.contacts.ContactsStrings
import norravio.android.v2.ui.webapp.WebAppStrings
import norravio.android.v2.util.CadFiles

class RecommendableCad : Recommendable {
  
  private val recommendApp: RecommendApp = RecommendApp(
      RecommendAppHelper.createTitleWithIcon(NorravioAppContext.appContext, R.string.recommend_app_cad_viewer),
      WebAppStrings.decode(""),
      NorravioAppContext.appContext.getString(R.string.recommend_app_cad_viewer_desc),
      ContactsStrings.decode(""),
      R.drawable.ic_launcher_cad_viewer
  )

  override fun getRecommendApp(): RecommendApp {
    return recommendApp
  }

  override fun matchesFile(fileName: String): Boolean {
    // Every matching name gets the same shared RecommendApp.
    return CadFiles.isCadFile(fileName)
  }
}
