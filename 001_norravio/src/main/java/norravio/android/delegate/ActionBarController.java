/*
 * Sets up the support action bar of one activity for up navigation, titled with the activity's
 * manifest label, and turns a tap on the home item into a back press. The other activity callbacks
 * do nothing.
 */
package norravio.android.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import norravio.android.ActivityCallbacks;
import norravio.android.utils.CodecUtils;

public class ActionBarController implements ActivityCallbacks {
    private AppCompatActivity activity;

    /**
     * The constructor is private, so this factory is the only way to build an instance, and
     * callers receive only the callbacks interface.
     */
    public static ActivityCallbacks create(AppCompatActivity activity){
        return new ActionBarController(activity);
    }

    private ActionBarController(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setupActionBar(Bundle savedInstanceState) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            String label = null;
            try {
                // Reads the label resource that the manifest declares for this activity. If the
                // lookup or the string fetch throws, the exception is swallowed and label stays
                // null, so the action bar keeps its default title.
                label = activity.getResources().getString(activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).labelRes);
            } catch (Exception ignored) {
            }
            if (!CodecUtils.isEmpty(label)) {
                actionBar.setTitle(label);
            }
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                activity.onBackPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onNewIntent(Intent intent, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
