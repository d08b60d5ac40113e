package norravio.android.widget;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import norravio.android.NorravioAppContext;
import norravio.android.R;

/** The bottom sheet of a file's actions shows the file and every action its menu added. */
@RunWith(RobolectricTestRunner.class)
// the sheet needs no NorravioAppContext, whose start can't run here
@Config(application = android.app.Application.class)
public class BottomSheetFragmentTest {

    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle state) {
            setTheme(R.style.AppTheme);
            super.onCreate(state);
        }
    }

    @After
    public void tearDown() {
        NorravioAppContext.appContext = null;
    }

    @Test
    public void reorderedSheetKeepsEveryAddedRow() {
        // the rows size themselves through the app's context, as NorravioAppContext.onCreate sets it
        NorravioAppContext.appContext = RuntimeEnvironment.getApplication();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        BottomSheetFragment sheet = new BottomSheetFragment();
        ListSectionItem header = ListSectionItem.create(-1, 0, "report.pdf");
        header.selected = true; // as the menus mark their file's row
        sheet.addItem(header);
        sheet.addItem(ListSectionItem.create(7, 0, "Rename"));
        sheet.addItem(ListSectionItem.create(8, 0, "Delete"));
        sheet.reorderItems();
        sheet.show(host.getSupportFragmentManager(), "sheet");
        ShadowLooper.idleMainLooper();

        ViewGroup rows = (ViewGroup) ((ViewGroup) sheet.requireView()).getChildAt(0);
        assertEquals(3, rows.getChildCount());
        assertEquals(8, rows.getChildAt(2).getId());
    }
}
