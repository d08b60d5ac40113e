/*
 * Hosts the enterprise screen: inflates a layout with a toolbar, makes the toolbar the action bar,
 * places an EnterpriseFragment in the container and builds a presenter around that fragment with
 * the shared scheduler provider.
 */
package norravio.android.v2.ui.enterprise;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import norravio.android.R;
import norravio.android.v2.RepositoryProvider;
import norravio.android.widget.NSActionBarActivity;

public class EnterpriseActivity extends NSActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_with_toolbar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // added only when none exists, which avoids stacking duplicates.
        EnterpriseFragment enterpriseFragment = (EnterpriseFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        if (enterpriseFragment == null) {
            enterpriseFragment = EnterpriseFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, enterpriseFragment).commit();
        }

        // A new presenter is built on every onCreate, including recreations, and is not kept in a
        // field here.
        new EnterprisePresenterImpl(enterpriseFragment, RepositoryProvider.getSchedulerProvider());
    }
}
