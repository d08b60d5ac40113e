/*
 * Hosts workspace web pages in one activity. Static factory methods build an HTTPS URL for a fixed
 * host and store it under EXTRA_URL, and onCreate reads it back to show a WorkspaceWebAppFragment.
 * A ticket bundle also carries EXTRA_URL_TYPE, which makes onCreate put the base workspace page
 * beneath the ticket page. Back presses go first to the last fragment in the manager so it can
 * consume them before the activity's default handling.
 */
package norravio.android.v2.ui.webapp;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import norravio.android.R;
import norravio.android.utils.StringUtils;
import norravio.android.v2.data.FileHistory;
import norravio.android.v2.util.DateFormatter;
import norravio.android.widget.NsSecurityActionBarActivity;

/**
 * 工作区页面
 */
public class NorravioWorkspaceActivity extends NsSecurityActionBarActivity {

    /**
     * Extra keys shared by the factory methods and onCreate; changing either string breaks the
     * hand-off between them.
     */
    private static final String EXTRA_URL_TYPE = "extra.WORKSPACE_WEB_APP_URL_TYPE";
    private static final String EXTRA_URL = "extra.WORKSPACE_WEB_APP_URL";

    /**
     * Value of EXTRA_URL_TYPE that selects the two-fragment layout in onCreate; any other or
     * absent type gives a single fragment.
     */
    private static final String TICKET_TYPE = "ticket";

    /**
     * 是否为 Pie or newer 版本
     *
     * @return true: 是,  false: 否
     */
    public static boolean isPieOrNewer() {
        // Pie is API level 28, so this is true on API 28 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * 获取工作区的intent
     *
     * @param context Context
     * @return Intent
     */
    public static Intent createIntent(Context context) {
        // If the builder hits a URI error it returns an empty string; the intent is still created,
        // and onCreate then shows the error toast and finishes.
        String workspaceWebAppUrl = buildWorkspaceUrl();
        Intent intent = new Intent(context, NorravioWorkspaceActivity.class);
        intent.putExtra(EXTRA_URL, workspaceWebAppUrl);
        return intent;
    }

    /**
     * 获取工作区的intent
     *
     * @param context Context
     * @return Intent
     */
    public static Intent createIntentWithUrl(Context context, String workspaceWebAppUrl) {
        // The URL is stored unchecked; a null or empty value only surfaces at onCreate's empty
        // check.
        Intent intent = new Intent(context, NorravioWorkspaceActivity.class);
        intent.putExtra(EXTRA_URL, workspaceWebAppUrl);
        return intent;
    }

    /**
     * 获取工作区的intent
     *
     * @param context Context
     * @return Intent
     */
    public static Intent createIntentForWorkspace(Context context) {
        String workspaceWebAppUrl = buildWorkspaceUrlFromUtil();
        Intent intent = new Intent(context, NorravioWorkspaceActivity.class);
        intent.putExtra(EXTRA_URL, workspaceWebAppUrl);
        return intent;
    }

    /**
     * 获取工作区的intent
     *
     * @param context Context
     * @return Intent
     */
    public static Intent createIntentForHome(Context context) {
        String workspaceWebAppUrl = buildWorkspaceUrlDefault();
        Intent intent = new Intent(context, NorravioWorkspaceActivity.class);
        intent.putExtra(EXTRA_URL, workspaceWebAppUrl);
        return intent;
    }

    /**
     * 获取工作区的intent
     *
     * @param context Context
     * @return Intent
     */
    public static Intent createIntentForRoot(Context context) {
        String workspaceWebAppUrl = buildWorkspaceUrlFromHistory();
        Intent intent = new Intent(context, NorravioWorkspaceActivity.class);
        intent.putExtra(EXTRA_URL, workspaceWebAppUrl);
        return intent;
    }

    /**
     * 获取工作区的intent
     *
     * @param context Context
     * @return Intent
     */
    public static Intent createIntentForStart(Context context) {
        String workspaceWebAppUrl = buildWorkspaceUrlForHistory();
        Intent intent = new Intent(context, NorravioWorkspaceActivity.class);
        intent.putExtra(EXTRA_URL, workspaceWebAppUrl);
        return intent;
    }

    /**
     * 生成ticket args
     *
     * @param ticket ticket
     * @return Bundle
     */
    public static Bundle createTicketArgs(final String ticket) {
        // Writes the same keys onCreate reads from its intent extras, plus the ticket type marker.
        String workspaceWebAppUrl = buildTicketUrl(ticket);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URL, workspaceWebAppUrl);
        bundle.putString(EXTRA_URL_TYPE, TICKET_TYPE);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_with_toolbar);

        String url = getIntent().getStringExtra(EXTRA_URL);
        // Catches both a missing extra and the empty string that each URL builder returns on
        // URISyntaxException.
        if (StringUtils.isEmpty(url)) {
            showToastMessage(getString(R.string.all_error_text));
            finish();
            return;
        }

        // On recreation the FragmentManager restores its fragments itself, so adding them again
        // here would stack duplicates.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            //根据ticket的情况, push多个fragment
            String type = getIntent().getStringExtra(EXTRA_URL_TYPE);
            if (TICKET_TYPE.equals(type)) {
                // Replace puts the base workspace page in the container first, with no back-stack
                // entry, so a back press from it leaves the activity.
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_container,
                                WorkspaceWebAppFragment.newInstance(buildWorkspaceUrl()))
                        .commit();
                // The ticket page is added on top and recorded on the back stack, so popping it
                // reveals the base page: two fragments, two back steps.
                fragmentManager.beginTransaction()
                        .add(R.id.fragment_container, WorkspaceWebAppFragment.newInstance(url))
                        .addToBackStack(null)
                        .commit();
            } else {
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_container,
                                WorkspaceWebAppFragment.newInstance(url))
                        .commit();
            }
        }
    }

    private static String buildWorkspaceUrl() {
        URI uri = null;
        try {
            // The four-argument URI constructor quotes illegal characters in the path, but throws
            // when a host is given and the path is non-empty without a leading slash.
            uri = new URI("https", "workspace.office.example", DateFormatter.decode((Object) ""), null);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return "";
        }
        return uri.toString();
    }

    private static String buildWorkspaceUrlFromUtil() {
        URI uri = null;
        try {
            uri = new URI("https", "workspace.office.example", DateFormatter.decode((Object) ""), null);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return "";
        }
        return uri.toString();
    }

    private static String buildWorkspaceUrlDefault() {
        URI uri = null;
        try {
            uri = new URI("https", "workspace.office.example", DateFormatter.decode((Object) ""), null);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return "";
        }
        return uri.toString();
    }

    private static String buildWorkspaceUrlFromHistory() {
        URI uri = null;
        try {
            // Same construction as buildWorkspaceUrl, except the path comes from
            // FileHistory.decode.
            uri = new URI("https", "workspace.office.example", FileHistory.decode(""), null);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return "";
        }
        return uri.toString();
    }

    private static String buildWorkspaceUrlForHistory() {
        URI uri = null;
        try {
            uri = new URI("https", "workspace.office.example", FileHistory.decode(""), null);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return "";
        }
        return uri.toString();
    }

    private static String buildTicketUrl(String ticket) {
        URI uri = null;
        try {
            // The ticket text is appended to the decoded path before the constructor quotes it, so
            // a space in the ticket, for example, becomes %20 in the result.
            uri = new URI("https",
                "workspace.office.example",
                FileHistory.decode("") + ticket, null);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return "";
        }
        return uri.toString();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        int size = fragments.size();
        if (size > 0) {
            // Only the last entry of getFragments is considered, and only when it is visible and a
            // WorkspaceWebAppFragment.
            Fragment fragment = fragments.get(size - 1);
            if (fragment.isVisible() && fragment instanceof WorkspaceWebAppFragment) {
                // A true result means the fragment consumed the press, so the activity does
                // nothing more.
                if (((WorkspaceWebAppFragment) fragment).handleBackPress()) {
                    return;
                }
            }
        }
        // Otherwise the default handling pops a back-stack entry, such as the ticket page, or
        // finishes the activity when none is left.
        super.onBackPressed();
    }

}
