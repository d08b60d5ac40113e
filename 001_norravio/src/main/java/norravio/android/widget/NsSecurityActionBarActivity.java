/*
 * An activity base that hands lifecycle and menu handling to an optional ActivityComponent.
 * Subclasses supply the component by overriding createPresenter, which returns null here. The
 * component is created right after super.onCreate and then receives onCreate, onDestroy and
 * option-item selections. Setting the content by layout resource also passes mode 3 to
 * ActivityConfig.
 */
package norravio.android.widget;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import norravio.android.ActivityComponent;
import norravio.android.delegate.ActivityConfig;

public class NsSecurityActionBarActivity extends NsSecurityActivity {

    private ActivityComponent presenter;

    @Deprecated
    protected void legacyHook() {

    }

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
        // The presenter's onDestroy runs after the superclass has finished its own destroy
        // handling.
        super.onDestroy();
        if (null != presenter) {
            presenter.onDestroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (null != presenter) {
            // When a presenter exists, its answer replaces the default handling entirely,
            // including for items it does not handle.
            return presenter.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // The delegate is configured after the layout has been set.
        initDelegate(3);
    }

    /** Shows the app's logo in the action bar. */
    protected void setDefaultLogo() {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setLogo(norravio.android.R.drawable.norravio_icon);
            actionBar.setDisplayUseLogoEnabled(true);
        }
    }

    protected void initDelegate(int style) {
        (new ActivityConfig(this)).setMode(style);
    }

    @Nullable
    protected ActivityComponent createPresenter() {
        return null;
    }
}
