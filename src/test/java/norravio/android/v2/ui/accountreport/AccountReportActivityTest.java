package norravio.android.v2.ui.accountreport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import norravio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Reporting an account: one reason across both groups, then a confirmation before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class AccountReportActivityTest {

    @Test
    public void reasonsAreExclusiveAcrossGroupsAndSubmitAsksFirst() {
        AccountReportActivity activity = Robolectric.buildActivity(AccountReportActivity.class).setup().get();
        RadioButton porn = activity.findViewById(R.id.radio_porn);
        porn.performClick();
        RadioButton fraud = activity.findViewById(R.id.radio_fraud);
        fraud.performClick();
        // choosing in the first group clears the second
        assertEquals(-1, ((RadioGroup) activity.findViewById(R.id.radioGroup2)).getCheckedRadioButtonId());
        assertEquals(R.id.radio_fraud, ((RadioGroup) activity.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_report_confirm"));
        activity.findViewById(R.id.btn_submit).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_report_confirm"));
    }
}
