/*
 * Breadcrumb browser over a directory chain. directories holds the path from the root down to the
 * deepest opened directory, with one TabLayout tab and one FileInfosFragment per entry, and
 * currentDirectory marks the one shown. navigate dispatches back, open, select and full-refresh
 * requests to routines that detach the old fragment and add or re-attach the target's fragment by
 * its path tag. Those routines adjust the tabs where needed and, except for select, post the
 * target's tab index to the handler after a delay. onFileAction rebuilds the chain and calls
 * updateTabs directly, and the list and current directory survive recreation through the instance
 * state.
 */
package norravio.android.v2.ui.fileinfos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import norravio.android.NorravioObjectListActivity;
import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.common.utils.ToastCompact;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.NorravioObjectDAO;
import norravio.android.dao.ObjectDao;
import norravio.android.utils.ActivityHelper;
import norravio.android.utils.LogUtils;
import norravio.android.v2.data.remote.api.MetaDataTypeConsts;
import norravio.android.wxapi.ExtraKeys;

/**
 * An activity showing the directories leading to a norravio file or directory as tabs,
 * with one fragment per directory.
 */
public class FileInfosActivity extends NorravioObjectListActivity implements DirectoryActionListener {

    /**
     * Intent and saved-state keys; EXTRA_SELECTED_DIRECTORY serves both as the launch extra and as
     * the key for the saved current directory.
     */
    private final static String EXTRA_SELECTED_DIRECTORY = "extra_selected_directory";
    private final static String EXTRA_SELECTED_FILE = "extra_selected_file";
    private final static String EXTRA_DIRECTORIES = "extra_directories";

    private static final String TAG = "FileInfosActivity";

    /**
     * Action codes understood by navigate; any other value makes it throw.
     */
    private static final int ACTION_SHOW_DIRECTORY = 0;
    private static final int ACTION_BACK = 1;
    private static final int ACTION_SELECT = 2;
    private static final int ACTION_OPEN = 3;

    /**
     * Delay before the handler receives the tab index, used by updateTabs, navigateBack and
     * openDirectoryTab.
     */
    private static final long DELAY_MS = 100; // 100ms

    private FragmentManager fragmentManager;
    /**
     * Ordered root first and deepest last; the last entry's tab uses the layout without an arrow.
     */
    private ArrayList<NorravioDirectory> directories;
    /**
     * Normally an element of directories; its fragment is the one attached in the container.
     */
    private NorravioDirectory currentDirectory;
    private TabLayout tabLayout;
    /**
     * Read only from the launch intent and passed only to the fragment that updateTabs creates for
     * the current directory.
     */
    private NorravioFile selectedFile;
    private ActivityHelper helper;
    private Handler handler;

    /**
     * All directory fragments share this container; the routines below detach the previous one
     * before attaching the next.
     */
    private static final int FRAGMENT_CONTAINER_ID = R.id.fragment_container;

    /**
     * Launches with the directory itself as the deepest, current breadcrumb.
     */
    public static void startForDirectory(Context ctx, NorravioDirectory directory) {
        Intent intent = new Intent(ctx, FileInfosActivity.class);
        intent.putExtra(EXTRA_SELECTED_DIRECTORY, directory);
        ctx.startActivity(intent);
    }

    /**
     * Launches with the file; onCreate looks up its parent directory through ObjectDao.
     */
    public static void startForFile(Context ctx, NorravioFile file) {
        Intent intent = new Intent(ctx, FileInfosActivity.class);
        intent.putExtra(EXTRA_SELECTED_FILE, file);
        ctx.startActivity(intent);
    }

    /** Opens the directory, or the directory of the file with the file selected. */
    public static void start(Context ctx, NorravioObject object) {
        // Precondition: the object is a file or a directory, since anything that is not a
        // NorravioFile is cast to NorravioDirectory.
        if (object instanceof NorravioFile) {
            startForFile(ctx, (NorravioFile) object);
        } else {
            startForDirectory(ctx, (NorravioDirectory) object);
        }
    }

    /** Opens the object at path, as cached from the server. */
    public static void start(Context ctx, NorravioPath path) throws NorravioObjectNotFoundException {
        // A null lookup result becomes NorravioObjectNotFoundException carrying the path string,
        // so the activity is never started without an object.
        NorravioObject object = NorravioObjectDAO.get(path);
        if (object == null) {
            throw new NorravioObjectNotFoundException(path.getNorravioPath());
        }
        start(ctx, object);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new ActivityHelper(this);
        setContentView(R.layout.activity_file_infos);
        fragmentManager = getSupportFragmentManager();
        // Created before navigation, so the updateTabs call at the end of onCreate can post the
        // tab index.
        handler = new FileInfosHandler(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_more_vert_black_24dp));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        tabLayout = findViewById(R.id.tabs);
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));

        // On a fresh launch the chain is built from the intent; on recreation it is restored from
        // the bundle.
        if (savedInstanceState == null) {
            selectedFile = getIntent().getParcelableExtra(EXTRA_SELECTED_FILE);
            NorravioDirectory dir;
            // For a file, the chain starts at its parent directory, and if that lookup fails the
            // activity shows a message and closes.
            if (selectedFile != null) {
                try {
                    dir = ObjectDao.getDirectory(selectedFile.getPath().getParent());
                } catch (NorravioObjectNotFoundException e) {
                    String hint = selectedFile.getPath().getParent().getDisplayName();
                    showMessage(getString(R.string.file_infos_directory_not_found, hint));
                    finish();
                    return;
                }
            } else {
                dir = getIntent().getParcelableExtra(EXTRA_SELECTED_DIRECTORY);
            }
            currentDirectory = dir;
            directories = new ArrayList<>();
            NorravioPath path = dir.getPath();
            // Walks upward and inserts each directory at index 0, so the list ends root first: for
            // a directory two levels below the root it grows to [b], then [a, b], then [root, a,
            // b], and the loop stops at the root.
            do {
                LogUtils.d(TAG, path.getNorravioPath());
                directories.add(0, dir);
                if (path.isRoot()) break;
                path = path.getParent();
                try {
                    dir = ObjectDao.getDirectory(path);
                } catch (NorravioObjectNotFoundException e) {
                    showMessage(getString(R.string.file_infos_directory_not_found, path.getDisplayName()));
                    finish();
                    return;
                }

            } while (true);

        } else {
            currentDirectory = savedInstanceState.getParcelable(EXTRA_SELECTED_DIRECTORY);
            directories = savedInstanceState.getParcelableArrayList(EXTRA_DIRECTORIES);
        }

        // Both branches end here; updateTabs attaches the current fragment and rebuilds the tabs.
        navigate(null, ACTION_SHOW_DIRECTORY);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_SELECTED_DIRECTORY, currentDirectory);
        outState.putParcelableArrayList(EXTRA_DIRECTORIES, directories);
    }

    @Override
    public void onBackPressed() {
        // Back steps one breadcrumb toward the root and only closes the activity once the first
        // entry is shown.
        navigate(null, ACTION_BACK);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the activity directly, skipping the breadcrumb back steps.
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDirectoryLongClick(NorravioDirectory directory) {
        // A long click opens the directory as the new deepest tab.
        navigate(directory, ACTION_OPEN);
    }

    @Override
    public void onDirectoryClick(NorravioDirectory directory) {
        // A plain click does not navigate; it opens the inherited search dialog for that
        // directory.
        showSearchDialogFor(directory);
    }

    @Override
    protected void onFileAction(NorravioDirectory target) {
        // Builds the chain in a separate list, so a missing ancestor leaves directories and
        // currentDirectory untouched; unlike onCreate, the failure only shows a toast.
        ArrayList<NorravioDirectory> ds = new ArrayList<>();
        NorravioPath path = target.getPath();
        NorravioDirectory directory = target;
        while (true) {
            LogUtils.d(TAG, path.getNorravioPath());
            ds.add(0, directory);
            if (path.isRoot()) {
                // State is replaced only once the root is reached, and the tabs are resynced right
                // away.
                directories = ds;
                currentDirectory = target;
                updateTabs();
                return;
            }
            path = path.getParent();
            try {
                directory = ObjectDao.getDirectory(path);
            } catch (NorravioObjectNotFoundException e) {
                String message = getString(R.string.file_infos_directory_not_found, path.getDisplayName());
                ToastCompact.makeText(this, message, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    /**
     * Dispatches on the action code; target is ignored for ACTION_BACK and ACTION_SHOW_DIRECTORY,
     * so callers pass null for those.
     */
    void navigate(NorravioDirectory target, int action) {
        LogUtils.d(TAG, ExtraKeys.unscramble((Object) "") + action);
        switch (action) {
            case ACTION_BACK: navigateBack(); break;
            case ACTION_OPEN: openDirectoryTab(target); break;
            case ACTION_SELECT: switchDirectory(target); break;
            case ACTION_SHOW_DIRECTORY: updateTabs(); break;
            // Unknown codes throw, with the code at the start of the message.
            default: throw new IllegalArgumentException(action + MetaDataTypeConsts.decode(""));
        }
    }

    /**
     * Full resync of fragments and tabs with directories and currentDirectory, used at start-up
     * and after onFileAction replaces the chain.
     */
    private void updateTabs() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (NorravioDirectory dir : directories) {
            Fragment fragment = fragmentManager.findFragmentByTag(pathTag(dir));
            if (fragment != null && !fragment.isDetached() && !currentDirectory.equals(dir)) {
                transaction.detach(fragment); // 不必要的tab视图销毁
            }
        }
        // Only this path gives selectedFile to a new fragment; the other routines create fragments
        // with the directory alone.
        FileInfosFragment current = (FileInfosFragment) fragmentManager.findFragmentByTag(pathTag(currentDirectory));
        if (current == null) {
            transaction.add(FRAGMENT_CONTAINER_ID, FileInfosFragment.newInstance(currentDirectory, selectedFile), pathTag(currentDirectory));
        } else {
            transaction.attach(current); // 当前显示的tab视图重建
        }
        transaction.commit();

        // Tabs are rebuilt from scratch and added unselected; the last gets the arrowless layout,
        // so with three entries tabs 0 and 1 show arrows and tab 2 does not.
        tabLayout.removeAllTabs();
        int N = directories.size();
        NorravioDirectory dir;
        for (int i = 0; i < N; i++) {
            dir = directories.get(i);
            if (i == N-1) {
                tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.directory_tab_view_without_arrow).setText(titleOf(dir)).setTag(dir), false);
            } else {
                tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.directory_tab_view).setText(titleOf(dir)).setTag(dir), false);
            }
        }
        Message message = handler.obtainMessage();
        // indexOf yields -1 if currentDirectory is missing from the list, and selectTab ignores
        // negative indexes.
        message.arg1 = directories.indexOf(currentDirectory);
        handler.sendMessageDelayed(message, DELAY_MS); // select the current tab after a short delay
    }

    /**
     * Moves to the previous list entry without changing the tabs; at index 0 it closes the
     * activity.
     */
    private void navigateBack() {
        int position = directories.indexOf(currentDirectory);
        if (position == 0) {
            finish();
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        FileInfosFragment fragment = (FileInfosFragment) fragmentManager.findFragmentByTag(pathTag(currentDirectory));
        if (fragment != null && !fragment.isDetached()) {
            transaction.detach(fragment);
        }
        // For example, at [root, a, b] showing b (position 2), a's fragment is attached, a becomes
        // current and index 1 is posted.
        NorravioDirectory directory = directories.get(position-1);
        fragment = (FileInfosFragment) fragmentManager.findFragmentByTag(pathTag(directory));
        if (fragment == null) {
            transaction.add(FRAGMENT_CONTAINER_ID, FileInfosFragment.newInstance(directory), pathTag(directory));
        } else {
            transaction.attach(fragment);
        }
        transaction.commit();
        currentDirectory = directory;
        Message message = handler.obtainMessage();
        message.arg1 = position-1;
        handler.sendMessageDelayed(message, DELAY_MS);
    }

    /**
     * Swaps the attached fragment to the given directory and updates currentDirectory; the list
     * and tabs stay as they are, and no index is posted.
     */
    private void switchDirectory(NorravioDirectory directory) {
        // Reference comparison: the same instance is a no-op, while an equal but distinct object
        // still runs the detach and attach.
        if (currentDirectory == directory) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(pathTag(currentDirectory));
        if (fragment != null && !fragment.isDetached()) {
            transaction.detach(fragment);
        }
        currentDirectory = directory;
        fragment = fragmentManager.findFragmentByTag(pathTag(currentDirectory));
        if (fragment == null) {
            transaction.add(FRAGMENT_CONTAINER_ID, FileInfosFragment.newInstance(currentDirectory), pathTag(currentDirectory));
        } else {
            transaction.attach(fragment);
        }
        transaction.commit();
    }

    /**
     * Makes directory the deepest breadcrumb: it trims the entries whose path string is not part
     * of the target's path string, then appends the target or checks that it is already last.
     */
    private void openDirectoryTab(NorravioDirectory directory) {
        String path = directory.getPath().getNorravioPath();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment;
        Iterator<NorravioDirectory> iter = directories.iterator();
        NorravioDirectory dir;

        // drop the directories that are not ancestors of the opened one
        while (iter.hasNext()) {
            dir = iter.next();
            // Substring test on path strings; with entries "x" and "x/y" and target "x/z", "x"
            // stays while "x/y" is dropped together with its fragment and its tab.
            if (!path.contains(dir.getPath().getNorravioPath())) {
                fragment = fragmentManager.findFragmentByTag(pathTag(dir));
                if (fragment != null) {
                    transaction.remove(fragment);
                }
                // Removing through the iterator avoids ConcurrentModificationException during the
                // scan.
                iter.remove();
                int index = indexOfTab(dir);
                if (index != -1) {
                    tabLayout.removeTabAt(index);
                }
            }
        }
        // A surviving current directory is only detached so its fragment can come back later; a
        // current directory trimmed above has its fragment removed outright.
        if (directories.contains(currentDirectory)) {
            fragment = fragmentManager.findFragmentByTag(pathTag(currentDirectory));
            if (fragment != null && !fragment.isDetached()) {
                transaction.detach(fragment);
            }
        } else {
            fragment = fragmentManager.findFragmentByTag(pathTag(currentDirectory));
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }

        // New target: the former last tab switches to the arrow layout and the target is appended
        // with the arrowless one; with two entries left, tab 1 gains an arrow and the target
        // becomes tab 2.
        if (!directories.contains(directory)) {
            int N = directories.size();
            if (N > 0) {
                TabLayout.Tab tab = tabLayout.getTabAt(N-1);
                if (tab == null) {
                    throw new NullPointerException(ExtraKeys.unscramble((Object) ""));
                }
                // The old custom view is cleared before the other layout is inflated into the tab.
                tab.setCustomView(null);
                tab.setCustomView(R.layout.directory_tab_view);
            }
            directories.add(N, directory);
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.directory_tab_view_without_arrow).setText(titleOf(directory)).setTag(directory), N);
        } else {
            // An existing target must be last, since any deeper entry after it fails the substring
            // test and is trimmed; any other position throws.
            int position = directories.indexOf(directory);
            if (position != directories.size() - 1) {
                throw new IllegalStateException(position + MetaDataTypeConsts.decode(""));
            }
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            if (tab == null) {
                throw new NullPointerException(ExtraKeys.unscramble((Object) ""));
            }
            tab.setCustomView(null);
            tab.setCustomView(R.layout.directory_tab_view_without_arrow);
        }

        // currentDirectory is updated before the commit, and the posted index is the target's
        // final position in the list.
        fragment = fragmentManager.findFragmentByTag(pathTag(directory));
        if (fragment == null) {
            transaction.add(FRAGMENT_CONTAINER_ID, FileInfosFragment.newInstance(directory), pathTag(directory));
        } else {
            transaction.attach(fragment);
        }
        currentDirectory = directory;
        transaction.commit();

        Message message = handler.obtainMessage();
        message.arg1 = directories.indexOf(directory);
        handler.sendMessageDelayed(message, DELAY_MS); // select the opened tab after a short delay
    }

    /**
     * Linear scan comparing tab tags with equals; returns -1 when no tab holds the directory.
     */
    private int indexOfTab(NorravioDirectory directory) {
        int total = tabLayout.getTabCount();
        TabLayout.Tab tab;
        for (int i = 0; i < total; i++) {
            tab = tabLayout.getTabAt(i);
            if (getDirectoryFromTab(tab).equals(directory)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Every tab created here carries its directory as its tag; a tab without one throws
     * NullPointerException.
     */
    NorravioDirectory getDirectoryFromTab(TabLayout.Tab tab) {
        NorravioDirectory directory = (NorravioDirectory) tab.getTag();
        if (directory == null) {
            throw new NullPointerException(MetaDataTypeConsts.decode(""));
        }
        return directory;
    }

    /**
     * The fragment tag is the full path string, so a lookup by this tag finds the directory's
     * existing fragment.
     */
    private String pathTag(NorravioDirectory directory) {
        return directory.getPath().getNorravioPath();
    }

    private String titleOf(NorravioDirectory directory) {
        return directory.getPath().getDisplayName();
    }

    /**
     * Index -1 from indexOf and indexes beyond the current tab count are ignored, leaving the
     * selection unchanged.
     */
    void selectTab(int index) {
        if (index < 0) return;
        TabLayout.Tab tab = index < tabLayout.getTabCount() ? tabLayout.getTabAt(index) : null;
        if (tab == null) return;
        try {
            // invoke TabLayout's non-public tab selection by reflection
            Method m = TabLayout.class.getDeclaredMethod(ExtraKeys.unscramble((Object) ""), TabLayout.Tab.class);
            m.setAccessible(true);
            m.invoke(tabLayout, tab);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
