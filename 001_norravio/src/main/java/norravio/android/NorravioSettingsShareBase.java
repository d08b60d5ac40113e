/*
 * Serves as a base for settings and share screens: it sets the default logo on creation,
 * configures the action bar, and handles the no-network alert, where the positive button opens
 * network settings and the negative one finishes. The back key also finishes, and the error dialog
 * is dismissed by its tag.
 */
package norravio.android;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import android.view.KeyEvent;

import norravio.android.fragment.AlertDialogFragment;
import norravio.android.utils.NorravioNetUtils;
import norravio.android.utils.UIUtils;
import norravio.android.widget.NsSecurityActionBarActivity;

public abstract class NorravioSettingsShareBase extends NsSecurityActionBarActivity implements AlertDialogFragment.OnButtonListener {

    protected static final String TAG_ERROR_DIALOG = "error_dialog";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultLogo();
    }

    /**
     * If there is no action bar, nothing changes.
     */
    protected void setActionBarTitle(boolean showLogo, boolean showHomeIntent, String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(showLogo);
            actionBar.setDisplayHomeAsUpEnabled(showHomeIntent);
            actionBar.setTitle(title);
        }
    }

    @Override
    public void onPositiveButton() {
        NorravioNetUtils.openSetting(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNegativeButton() {
        finish();
    }

    @Override
    public boolean onKeyCode(int keyCode, KeyEvent event) {
        boolean b = false;
        // Only the back key is consumed; every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            b = true;
            finish();
        }
        return b;
    }

    protected DialogFragment createNoNetworkDialog() {
        // 11913: "no network" dialog id
        return UIUtils.createDialogFragment(this, 11913);
    }

    protected void dismissErrorDialog() {
        // Finds the dialog only if it was shown under TAG_ERROR_DIALOG; when none is showing, this
        // does nothing.
        Fragment f = getSupportFragmentManager().findFragmentByTag(TAG_ERROR_DIALOG);
        if (f != null) {
            getSupportFragmentManager().beginTransaction().remove(f).commit();
        }
    }
}
