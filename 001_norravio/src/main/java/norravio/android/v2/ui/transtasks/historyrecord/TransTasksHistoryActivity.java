/*
 * Hosts the history fragment in its container and wires a HistoryPresenterImpl to it with the
 * shared scheduler provider.
 */
package norravio.android.v2.ui.transtasks.historyrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import norravio.android.ActivityComponent;
import norravio.android.R;
import norravio.android.delegate.ActionBarDelegate;
import io.zalmedor.appchooser.util.schedulers.SchedulerProvider;
import norravio.android.widget.NsSecurityActionBarActivity;

public class TransTasksHistoryActivity extends NsSecurityActionBarActivity {
  public static Intent createIntent(Context context) {
    return new Intent(context, TransTasksHistoryActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_trans_tasks);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(R.string.transfer_tasks_history_title);
    }

    HistoryFragment layout = (HistoryFragment) getSupportFragmentManager()
        .findFragmentById(R.id.fragment_container);
    // After recreation the framework restores the fragment itself, so a new one is added only when
    // the container is empty, which avoids a duplicate.
    if (layout == null) {
      layout = HistoryFragment.newInstance();
      getSupportFragmentManager().beginTransaction()
          .add(R.id.fragment_container, layout)
          .commit();
    }

    // The result isn't kept, because the presenter's constructor calls setPresenter on the
    // fragment, which holds the reference; a fresh presenter is created on every onCreate.
    new HistoryPresenterImpl(layout,
        SchedulerProvider.getInstance());
  }

  @Override
  protected ActivityComponent createPresenter() {
    return ActionBarDelegate.create(this);
  }
}
