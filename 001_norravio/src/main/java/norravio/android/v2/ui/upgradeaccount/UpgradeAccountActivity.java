/*
 * Hosts the account upgrade flow as two steps in one content frame. Step 1 shows
 * UpgradeAccountFragment wired to a new UpgradeAccountPresenter. When a payment URL arrives as a
 * String on EventBus, the activity moves to step 2 and swaps in an AlipayWebFragment for that URL.
 * The current step survives recreation through the saved state bundle, and the EventBus
 * subscription lasts only from onStart to onStop.
 */
package norravio.android.v2.ui.upgradeaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import norravio.android.ActivityComponent;
import norravio.android.R;
import norravio.android.common.Preconditions2;
import norravio.android.delegate.ActionBarDelegate;
import norravio.android.model.json.NeedSmsAuthPayload;
import norravio.android.v2.RepositoryProvider;
import norravio.android.v2.util.DebugLog;
import norravio.android.widget.NsSecurityActionBarActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpgradeAccountActivity extends NsSecurityActionBarActivity {
  private static final int PAGE_FIRST = 1;
  private static final int PAGE_SECOND = 2;
  private static final String CURRENT_INDEX_KEY = "current_index";
  private static final String TAG = UpgradeAccountActivity.class.getSimpleName();
  private FragmentManager fragmentManager;
  /**
   * Current step, only PAGE_FIRST or PAGE_SECOND; it is written in onSaveInstanceState and read
   * back in onCreate.
   */
  private int currentIndex;

  public static Intent createIntent(Context context) {
    return new Intent(context, UpgradeAccountActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_upgrade_account);
    fragmentManager = getSupportFragmentManager();

    // A fresh start always begins at the card screen; recreation resumes whichever step was saved.
    if (savedInstanceState == null) {
      currentIndex = PAGE_FIRST;
    } else {
      currentIndex = savedInstanceState.getInt(CURRENT_INDEX_KEY);
    }

    // Any other restored value fails this check, such as the 0 that getInt returns when the key is
    // absent.
    Preconditions2.checkArgument(currentIndex == PAGE_FIRST || currentIndex == PAGE_SECOND);

    switch (currentIndex) {
      case PAGE_FIRST:
        UpgradeAccountFragment upgradeAccountFragment =
            (UpgradeAccountFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        // After recreation the fragment manager restores the fragment in the frame itself, so a
        // new one is added only when the frame is empty.
        if (upgradeAccountFragment == null) {
          upgradeAccountFragment = UpgradeAccountFragment.newInstance();
          getSupportFragmentManager()
              .beginTransaction()
              .replace(R.id.contentFrame, upgradeAccountFragment)
              .commit();
        }

        // Built on every pass through step 1, including recreation; the activity keeps no
        // reference to it.
        new UpgradeAccountPresenter(upgradeAccountFragment,
            RepositoryProvider.getSchedulerProvider(),
            RepositoryProvider.createAlipayProEditionPayRepository(),
            RepositoryProvider.createPropertiesRepository(this));
        break;
      // Nothing is added here: the AlipayWebFragment committed earlier is restored into the frame
      // by the fragment manager.
      case PAGE_SECOND:
        break;
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Registered only while started, so payment URLs posted while this activity is stopped are not
    // delivered here.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Persisting the step is what lets onCreate pick the right branch after recreation.
    outState.putInt(CURRENT_INDEX_KEY, currentIndex);
  }

  @Override
  protected ActivityComponent createPresenter() {
    return ActionBarDelegate.create(this);
  }

  /**
   * Any String posted on the default EventBus reaches this method, including the URL from
   * UpgradeAccountFragment.showAlipayUrl. It runs on the main thread, logs the URL, records step 2
   * and replaces the card screen with a web fragment for that URL.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSmsAuthNeeded(String alipayWebUrl) {
    DebugLog.logDebug(TAG, NeedSmsAuthPayload.decodeString("") + alipayWebUrl);
    currentIndex = PAGE_SECOND;
    fragmentManager.beginTransaction()
        .replace(R.id.contentFrame, AlipayWebFragment.newInstance(alipayWebUrl))
        .commit();
  }
}
