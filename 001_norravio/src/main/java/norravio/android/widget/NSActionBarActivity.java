package norravio.android.widget;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import norravio.android.ActivityComponent;

/**
 * An {@link NSActivity} that shows the action bar, with an optional presenter following its lifecycle
 * (as {@link NsSecurityActionBarActivity} does for the screens behind the passcode lock).
 */
public class NSActionBarActivity extends NSActivity {

    private ActivityComponent presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (null != presenter) {
            presenter.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.onDestroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (null != presenter) {
            return presenter.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void applyContentDelegate(int mode) {
        setupStatusBar(mode);
    }

    /** Styles the bars once the content is set; screens with their own look override it. */
    protected void setupStatusBar(int mode) {
        super.applyContentDelegate(mode);
    }

    @Nullable
    protected ActivityComponent createPresenter() {
        return null;
    }
}
