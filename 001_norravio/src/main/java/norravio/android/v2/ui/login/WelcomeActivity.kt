/*
 * Shows the welcome screen with three entry buttons: login, sign-up and the team trial survey.
 * Each button first runs the privacy check and starts its screen only when the check lets it
 * through, attaching any deep link to the intent before launching. A banner pager advances on a
 * timer that is started in onCreate and stopped in onDestroy. Resume and permission results are
 * passed on to NoOpActivityCallbacks.
 */
package norravio.android.v2.ui.login

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import norravio.android.R
import norravio.android.settings.GuideSettings
import norravio.android.utils.AnalyticsLogger
import norravio.android.utils.UiUtils
import norravio.android.utils.DeepLinkSupport
import norravio.android.utils.callback.NoOpActivityCallbacks
import norravio.android.v2.ui.base.FragmentContainerActivity
import norravio.android.v2.ui.privacy.PrivacyDialogLauncher
import norravio.android.v2.ui.teamtrialsurvey.TeamTrialSurveyFragment
import norravio.android.v2.ui.signup.SignUpUserInfoActivity
import norravio.android.widget.CustomDurationViewPager
import norravio.android.widget.NSActionBarActivity

class WelcomeActivity : NSActionBarActivity() {
  /**
   * Assigned in onCreate and read in onDestroy, so onDestroy depends on onCreate having run.
   */
  private lateinit var autoScroller: BannerAutoScroller
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_main)
    // Runs the check once on entry so the privacy dialog appears without a tap; the result is
    // ignored here.
    checkLoginOrPrompt()
    findViewById<TextView>(R.id.norravioLogin).setOnClickListener {
      if (checkLoginOrPrompt()) {
        return@setOnClickListener
      }
      val intent = Intent(this, LoginActivity::class.java)
      DeepLinkSupport.getInstance().attachDeepLink(this, intent)
      startActivity(intent)
    }
    findViewById<TextView>(R.id.norravioRegister).setOnClickListener {
      if (checkLoginOrPrompt()) {
        return@setOnClickListener
      }
      val intent = Intent(this, SignUpUserInfoActivity::class.java)
      DeepLinkSupport.getInstance().attachDeepLink(this, intent)
      startActivity(intent)
    }
    findViewById<TextView>(R.id.norravioTeamTrial).setOnClickListener {
      if (checkLoginOrPrompt()) {
        return@setOnClickListener
      }
      AnalyticsLogger
        .getInstance()
        .logEvent("")
      // The survey opens through the generic fragment container, using the fragment's class name
      // and no arguments.
      val intent = FragmentContainerActivity.createIntent(this, TeamTrialSurveyFragment::class.java.name)
      DeepLinkSupport.getInstance().attachDeepLink(this, intent)
      startActivity(intent)
    }
    findViewById<CustomDurationViewPager>(R.id.pager).adapter =
      BannerPagerAdapter(
        intArrayOf(
          R.layout.welcome_banner_page_2, R.layout.welcome_banner_page_3
        )
      )
    // Page transitions take the platform's medium animation time.
    findViewById<CustomDurationViewPager>(R.id.pager).setDuration(resources.getInteger(android.R.integer.config_mediumAnimTime))
    autoScroller = BannerAutoScroller(findViewById<CustomDurationViewPager>(R.id.pager))
    autoScroller.startAutoScroll(2000L)
    // On tablets the content frame is pulled up by 8dp through a negative top margin. The cast
    // assumes its parent is a LinearLayout, and the params are assigned back so the change is
    // applied.
    if (UiUtils.isTablet()) {
      (findViewById<FrameLayout>(R.id.content).layoutParams as LinearLayout.LayoutParams).run {
        topMargin = -UiUtils.dpToPx(8f)
        findViewById<FrameLayout>(R.id.content).layoutParams = this
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // Lifecycle events go to the same shared callbacks object that checkLoginOrPrompt attaches
    // this activity to.
    NoOpActivityCallbacks.getInstance().onResume()
  }

  public override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    NoOpActivityCallbacks
      .getInstance()
      .onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  // Returns true when the dialog was shown and the pending action should be skipped.
  private fun checkLoginOrPrompt(): Boolean {
    // While the splash privacy setting is on, the dialog is shown with a LoginResultCallback bound
    // to this activity. Otherwise the activity is attached to NoOpActivityCallbacks and the caller
    // proceeds.
    return if (GuideSettings.showSplashPrivacy()) {
      PrivacyDialogLauncher
        .show(supportFragmentManager, LoginResultCallback(this))
      true
    } else {
      NoOpActivityCallbacks.getInstance().onActivityAttached(this)
      false
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Stops the timed page advance so it does not keep driving the pager after the activity is
    // gone.
    autoScroller.stopAutoScroll()
  }

  companion object {
    /**
     * Equals the number of layouts passed to the banner adapter in onCreate.
     */
    const val BANNER_PAGE_COUNT = 2
  }
}
