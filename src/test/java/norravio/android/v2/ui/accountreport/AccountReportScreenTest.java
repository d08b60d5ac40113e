/*
 * Opens AccountReportActivity from its launcher intent. It clicks a reason in one radio group,
 * then a reason in the other, and checks that only the second stays checked. It then checks that
 * the confirmation dialog is absent until submit is clicked and present after.
 */
package norravio.android.v2.ui.accountreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.RadioGroup;

import norravio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Reporting an account: one reason across both groups, and a confirmation before anything is sent. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class AccountReportScreenTest {

    @Test
    public void reasonsAreExclusiveAcrossGroupsAndSubmitAsksFirst() {
        AccountReportActivity activity = Robolectric.buildActivity(AccountReportActivity.class,
                AccountReportLauncher.INSTANCE.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        activity.findViewById(R.id.radio_porn).performClick();
        activity.findViewById(R.id.radio_fraud).performClick();
        // -1 is the id RadioGroup reports when no button is checked, so the first click's
        // selection was cleared.
        assertEquals(-1, ((RadioGroup) activity.findViewById(R.id.radioGroup2)).getCheckedRadioButtonId());
        assertEquals(R.id.radio_fraud, ((RadioGroup) activity.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());

        // Checking for absence first shows that the dialog comes from the submit click, not from
        // opening the screen.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_report_confirm"));
        activity.findViewById(R.id.btn_submit).performClick();
        // This runs fragment transactions that a plain commit left pending, so the dialog can be
        // found by its tag at once.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_report_confirm"));
    }
}
