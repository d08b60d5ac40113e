/*
 * Inflates each listed generated view binding by reflection and checks that it yields a root view,
 * so a layout whose binding class and XML no longer agree fails here. The inflater is wrapped in
 * the app's theme so that theme attributes referenced by the layouts resolve during inflation. The
 * list is kept by hand: a binding left out of it is not checked.
 */
package norravio.android.databinding;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import org.robolectric.RuntimeEnvironment;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Method;

import norravio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The job does not need NorravioAppContext, whose start cannot run here.
@Config(application = android.app.Application.class)
public class BindingLayoutsTest {

    /** Each binding's inflate() looks up every view it binds; a missing id or type throws. */
    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // Wrapping the application context in AppTheme lets theme attributes resolve; without a
        // theme, inflation can fail for reasons that have nothing to do with the binding.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), R.style.AppTheme));
        String[] bindings = {
                "DialogArticleTransferBinding",
                "FavoriteListBinding",
                "FingerprintDialogContainerBinding", "FragmentEmailBinding",
                "FragmentReportAccountConfirmDialogBinding", "FragmentTeamInitInviteBinding",
                "FragmentUpgradeAccountBinding",
                "ItemContactsChooserBinding", "ItemOwnerSandboxBinding",
                "ItemTeamGroupChooserMemberBinding", "MoveObjectProgressDialogBinding",
                "PartialNorravioObjectInfosBinding", "PartialSharePermissionsBinding",
                "QuickActionMenuBinding", "RecentlyOpenedFileListBinding",
                "RecentlyOpenedFileListItemBinding", "RecyclerItemDrawerMenuBinding",
                "RecyclerItemDrawerMenuPromoteAppsBinding",
                "RecyclerItemDrawerMenuUploadListBinding", "RecyclerItemDrawerMenuWebAppBinding",
        };
        for (String name : bindings) {
            // Class.forName throws if a listed name no longer has a generated binding class,
            // failing the test at that entry.
            Class<?> c = Class.forName("norravio.android.databinding." + name);
            // Looks up the static single-argument inflate(LayoutInflater); it is invoked with a
            // null receiver, and any exception it throws arrives wrapped in
            // InvocationTargetException.
            Method inflate = c.getMethod("inflate", LayoutInflater.class);
            ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater);
            // The class name is the assertion message, so a failure shows which binding broke.
            assertNotNull(c.getSimpleName(), binding.getRoot());
        }
    }
}
