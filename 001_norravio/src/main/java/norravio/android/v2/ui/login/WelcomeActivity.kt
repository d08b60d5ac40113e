package norravio.android.v2.ui.login

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import norravio.android.R
import norravio.android.account.AccountState
import norravio.android.utils.DisplayUtils
import norravio.android.utils.EventTracker
import norravio.android.utils.IntentLauncher
import norravio.android.utils.permission.ServiceLocator
import norravio.android.v2.ui.base.FragmentContainerActivity
import norravio.android.v2.ui.dialog.SessionDialogs
import norravio.android.v2.ui.teamtrial.TeamTrialFragment
import norravio.android.v2.ui.signup.SignUpUserInfoActivity
import norravio.android.widget.CustomDurationViewPager
import norravio.android.widget.NSActionBarActivity

class WelcomeActivity : NSActionBarActivity() {
  private lateinit var autoScroller: BannerAutoScroller
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_main)
    checkLoginOrPrompt()
    findViewById<TextView>(R.id.norravioLogin).setOnClickListener {
      if (checkLoginOrPrompt()) {
        return@setOnClickListener
      }
      val intent = Intent(this, LoginActivity::class.java)
      IntentLauncher.get().launch(this, intent)
      startActivity(intent)
    }
    findViewById<TextView>(R.id.norravioRegister).setOnClickListener {
      if (checkLoginOrPrompt()) {
        return@setOnClickListener
      }
      val intent = Intent(this, SignUpUserInfoActivity::class.java)
      IntentLauncher.get().launch(this, intent)
      startActivity(intent)
    }
    findViewById<TextView>(R.id.norravioTeamTrial).setOnClickListener {
      if (checkLoginOrPrompt()) {
        return@setOnClickListener
      }
      EventTracker
        .get()
        .track("")
      val intent = FragmentContainerActivity.createIntent(this, TeamTrialFragment::class.java.name)
      IntentLauncher.get().launch(this, intent)
      startActivity(intent)
    }
    findViewById<CustomDurationViewPager>(R.id.pager).adapter =
      BannerPagerAdapter(
        intArrayOf(
          R.layout.welcome_banner_page_2, R.layout.welcome_banner_page_3
        )
      )
    findViewById<CustomDurationViewPager>(R.id.pager).setDuration(resources.getInteger(android.R.integer.config_mediumAnimTime))
    autoScroller = BannerAutoScroller(findViewById<CustomDurationViewPager>(R.id.pager))
    autoScroller.start(2000L)
    if (DisplayUtils.isTablet()) {
      (findViewById<FrameLayout>(R.id.content).layoutParams as LinearLayout.LayoutParams).run {
        topMargin = -DisplayUtils.dpToPx(8f)
        findViewById<FrameLayout>(R.id.content).layoutParams = this
      }
    }
  }

  override fun onResume() {
    super.onResume()
    ServiceLocator.get().refresh()
  }

  public override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    ServiceLocator
      .get()
      .onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  // Returns true when the dialog was shown and the pending action should be skipped.
  private fun checkLoginOrPrompt(): Boolean {
    return if (AccountState.isLoggedIn()) {
      SessionDialogs
        .show(supportFragmentManager, SessionExpiredHandler(this))
      true
    } else {
      ServiceLocator.get().promptLogin()
      false
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    autoScroller.stop()
  }

  companion object {
    const val BANNER_PAGE_COUNT = 2
  }
}
