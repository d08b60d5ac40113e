/*
 * Activity component that turns on the support action bar's up arrow, titles the bar from the
 * activity's manifest label, and answers the up arrow by calling onBackPressed. Every other
 * lifecycle callback is a no-op.
 */
package norravio.android.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import norravio.android.ActivityComponent;
import norravio.android.utils.CryptoUtils;

public class ActionBarDelegate implements ActivityComponent {
    private AppCompatActivity activity;

    private ActionBarDelegate(final AppCompatActivity activity) {
        this.activity = activity;
    }

    public static ActivityComponent create(final AppCompatActivity appCompatActivity) {
        return new ActionBarDelegate(appCompatActivity);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(final int n, final int n2, final Intent intent) {
    }

    @Override
    public void onCreate(final Bundle bundle) {
        // Null when the activity has no support action bar; then neither the up arrow nor the
        // title is set.
        final ActionBar supportActionBar = this.activity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            String s = null;
            try {
                // Reads labelRes from this activity's own manifest entry. An activity without its
                // own label has labelRes 0, and that lookup throws; the exception is ignored below
                // and the title stays as it was.
                s = this.activity.getResources().getString(this.activity.getPackageManager().getActivityInfo(this.activity.getComponentName(), 0).labelRes);
            }
            catch (Exception ex) {
                // no usable activity label; keep the current title
            }
            if (!CryptoUtils.isNullOrEmpty(s)) {
                supportActionBar.setTitle(s);
            }
        }
    }

    @Override
    public void onNewIntent(final Intent intent, final Bundle bundle) {
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Only the home (up) item is consumed. Returning false lets other handlers see any other
        // item.
        if (menuItem.getItemId() != android.R.id.home) {
            return false;
        }
        this.activity.onBackPressed();
        return true;
    }

    @Override
    public void onStart() {
    }
}
