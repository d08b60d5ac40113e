/*
 * Hosts the fragments and dialogs under test and implements the callback interfaces they report
 * to, turning each callback into a string in calls so tests compare lists. onCreate sets the app
 * theme before super.onCreate and installs a FrameLayout with id CONTAINER, which tests use when
 * adding view fragments. show() commits a dialog and idles the looper so its views exist on
 * return.
 */
package norravio.android.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import norravio.android.R;

/** Test host: shows the fragment under test and records what the fragments tell their host. */
public class FragmentHostActivity extends FragmentActivity implements PassCodeFragment.OnPassCodeListener,
        FolderNameListener, DialogEventListener {
    /**
     * Id given to the content container; tests in the package pass it to add and replace.
     */
    static final int CONTAINER = 0x7f0fffff;
    final List<String> calls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so fragments and dialogs inflate with the app theme.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER);
        setContentView(container);
    }

    /** Shows the dialog and lets it come up. */
    <T extends DialogFragment> T show(T dialog) {
        dialog.show(getSupportFragmentManager(), "dialog");
        // Lets the show transaction commit, so getDialog returns the shown dialog.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Override
    public void onPassCodeFinished(@NonNull String passCode) {
        calls.add("passcode " + passCode);
    }

    @Override
    public void onNameEntered(String name) {
        calls.add("name " + name);
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {
        // A null Bundle is recorded as the text null.
        calls.add("result " + resultCode + " " + (resultData == null ? null : resultData.getString("path")));
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        // False leaves every key event unconsumed.
        return false;
    }
}
