/*
 * Starts UpgradeAccountContrastActivity through its own start helper and builds it from the intent
 * that helper starts. It then checks the comparison RecyclerView: the adapter reports the
 * characteristics array length plus one head row. The head row's first text is the features
 * heading, and row 1 shows the array's first item.
 */
package norravio.android.v2.ui.upgradeaccount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import norravio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The editions' comparison: a head row, then one row per characteristic of the professional edition. */
@RunWith(RobolectricTestRunner.class)
// The screen needs none of NorravioAppContext's start (which fails on a hidden service name).
@Config(application = Application.class)
public class UpgradeAccountContrastActivityTest {

    @Test
    public void tableShowsTheHeadThenEachCharacteristic() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UpgradeAccountContrastActivity.start(host); // as the upgrade screen starts it
        Intent intent = shadowOf(host).getNextStartedActivity();
        UpgradeAccountContrastActivity activity =
                Robolectric.buildActivity(UpgradeAccountContrastActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.contrastList);
        String[] items = activity.getResources().getStringArray(R.array.account_professional_characteristics);
        // The extra one is the head row, so with 5 characteristics the adapter must report 6
        // items.
        assertEquals(items.length + 1, list.getAdapter().getItemCount());
        // A RecyclerView creates no child views until it is measured and laid out, so getChildAt
        // below would return null without these two calls. Only rows that fit within 480 by 2000
        // pixels get views.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // The head row is read as a ViewGroup whose first child is the heading text, while the
        // item row is searched by R.id.title.
        TextView head = (TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        assertEquals(activity.getString(R.string.account_contrast_head_features), head.getText().toString());
        assertEquals(items[0], ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
    }
}
