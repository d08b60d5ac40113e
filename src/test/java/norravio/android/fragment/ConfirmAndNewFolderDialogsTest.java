/*
 * Shows dialog fragments in a FragmentHostActivity and drives them through their buttons. The
 * confirm test shows two ConfirmDialogFragment instances in turn, answering the first with OK and
 * the second with cancel. Every callback writes into one shared list, so the check covers which
 * callback ran, with what id and argument, and in what order. The new-folder test presses OK with
 * an empty name, expecting a toast and the dialog kept open, then with a name, expecting the host
 * to get the name and the dialog to go.
 */
package norravio.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import norravio.android.R;

@RunWith(RobolectricTestRunner.class)
// These fragments and dialogs need no NorravioAppContext, whose start can't run here.
@Config(application = android.app.Application.class)
public class ConfirmAndNewFolderDialogsTest {
    /**
     * setUp builds a new host for each test, so dialogs and recorded calls do not carry over from
     * one test to the next.
     */
    private FragmentHostActivity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
    }

    @Test
    public void confirmDialogButtonsReportTheActionAndItsArgument() {
        List<String> calls = new ArrayList<>();
        // The cast fixes the lambda's target type as ActionResultListener; the second dialog uses
        // ConfirmListener2, so both listener kinds are exercised.
        ConfirmDialogFragment ok = host.show(ConfirmDialogFragment.newInstance("Delete?", "It goes", 7, "42")
                .setCallback((ActionResultListener) (id, arg) -> calls.add("ok " + id + " " + arg))
                .setCancelCallback((id, arg) -> calls.add("cancel " + id + " " + arg)));
        ((AlertDialog) ok.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work, such as fragment transactions, before the second dialog
        // is shown.
        ShadowLooper.idleMainLooper();
        ConfirmDialogFragment cancel = host.show(ConfirmDialogFragment.newInstance("Delete?", "It goes", 3, "x")
                .setCallback((ConfirmListener2) (id, arg) -> calls.add("confirm " + id + " " + arg))
                .setCancelCallback((id, arg) -> calls.add("cancel " + id + " " + arg)));
        AlertDialog dialog = (AlertDialog) cancel.getDialog();
        // The negative button's label is checked against the cancel string resource before it is
        // clicked.
        assertEquals(host.getString(R.string.cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Exactly these two entries, in this order, show that the positive click reached only the
        // first dialog's OK callback and the negative click reached only the second dialog's
        // cancel callback; the ConfirmListener2 callback never ran.
        assertEquals(List.of("ok 7 42", "cancel 3 x"), calls);
    }

    @Test
    public void newFolderDialogRefusesAnEmptyNameAndHandsOnAGivenOne() {
        TextEntryDialogFragment dialog = host.show(TextEntryDialogFragment.newInstance());
        // Both views are looked up in the dialog's own window, not in the host's layout.
        EditText name = dialog.getDialog().findViewById(R.id.text_entry);
        Button ok = dialog.getDialog().findViewById(R.id.btn_ok);

        // The name field is still empty at this click.
        ok.performClick();
        assertEquals(host.getString(R.string.no_folder_name_toast), ShadowToast.getTextOfLatestToast());
        // The dialog is still added and the host has recorded nothing: an empty name keeps the
        // dialog open and passes nothing on.
        assertTrue(dialog.isAdded());
        assertTrue(host.calls.isEmpty());

        name.setText("Reports");
        ok.performClick();
        // Idling lets the dismissal finish before isAdded is checked.
        ShadowLooper.idleMainLooper();
        // The host is expected to record exactly one entry, carrying the typed name.
        assertEquals(List.of("name Reports"), host.calls);
        assertFalse(dialog.isAdded());
    }
}
