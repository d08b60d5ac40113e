/*
 * Shows the stored directories as a path of tabs. A stack of directories runs from the outermost
 * entry down to the current one, and each directory has its own child fragment, tagged by sandbox
 * and path, in one shared container. Only the current directory's fragment is attached; the others
 * are detached or removed. Entry points are onViewCreated (from arguments or saved state),
 * locateFile with LocateFileTask and openFileLocation, EventBus directory and sandbox events, tab
 * selections and the back key. Each of these either calls navigate or rebuilds the stack and calls
 * showCurrentDirectory. Every path reads and writes the shared fields directoryStack and
 * currentDirectory, and index-based steps rely on currentDirectory being an element of the stack.
 * Tab selection is applied after a short delay through ExplorerHandler, and scroll positions of a
 * leaving FileInfosFragment are kept on the directory objects so they can be copied forward.
 */
package norravio.android.v2.ui.fileexplorer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import norravio.android.NorravioHome;
import norravio.android.R;
import norravio.android.state.DirectoryStateHolder;
import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.ObjectDao;
import norravio.android.delegate.FileActionDelegate;
import norravio.android.fragment.SyncFolderFragment;
import norravio.android.model.json.NeedEmailAuthPayload;
import norravio.android.utils.LogUtils;
import norravio.android.utils.SandboxManager;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.ui.fileinfos.FileInfosFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This fragment shows the files and directories in the storage. It supports
 * navigating between directories, which are shown as tabs.
 */
public class FileExplorerFragment extends Fragment {

    /**
     * Log tag passed to LogUtils.logNoop together with paths and navigation modes.
     */
    private static final String TAG = "FileExplorerFragment";
    /**
     * Container into which every per-directory child fragment is added; the navigation methods
     * detach or remove the previous fragment before attaching the next.
     */
    private static final int FRAGMENT_CONTAINER_ID = R.id.fragment_container;

    // Index of the selected directory in the saved directory stack
    private static final String EXTRA_SELECTED_INDEX = "extra_selected_index";

    /**
     * @see #newInstance(NorravioDirectory, NorravioFile)
     */
    static final String EXTRA_SELECTED_DIRECTORY = "extra_selected_directory";

    // Delayed time to refresh the tab position
    private static final long SCROLL_DELAY_MS = 100;

    // Navigation modes handled by navigate()
    private static final int MODE_RESET = 0;
    /**
     * Package-visible because KeyBackListener passes it for back presses.
     */
    static final int MODE_GO_UP = 1;
    /**
     * Package-visible because TabSelectionListener passes it for tab selections.
     */
    static final int MODE_SELECT_DIRECTORY = 2;
    /**
     * Used only by onSandboxEvent, which appends a sandbox root as an extra tab.
     */
    private static final int MODE_OPEN_SANDBOX = 3;

    /**
     * Sentinel for the top-level entry, shown with SyncFolderFragment instead of a directory
     * listing. It has no path, so its fragment tag is "/" and its title comes from a string
     * resource.
     */
    public static final NorravioDirectory ALL_FILES_DIRECTORY =
            new NorravioDirectory(-1L,
                    null,
                    null,
                    -1L,
                    -1L,
                    "",
                    null);

    /**
     * @see #newInstance(NorravioDirectory, NorravioFile)
     */
    static final String EXTRA_SELECTED_FILE = "extra_selected_file";

    /**
     * Index 0 is the outermost entry and the last index is the deepest. Tabs are kept in the same
     * order, so tab positions equal stack indices.
     */
    private ArrayList<NorravioDirectory> directoryStack;
    /**
     * Directory whose fragment is attached; it is compared with equals against stack entries, and
     * its index decides which tab gets selected.
     */
    private NorravioDirectory currentDirectory;
    private TabLayout tabLayout;
    /**
     * Child manager set in onCreate; package-visible so KeyBackListener can check isStateSaved
     * before navigating.
     */
    FragmentManager fragmentManager;
    /**
     * 打开时需要在其所在目录中定位的文件
     */
    private NorravioFile initialFile;
    /**
     * Sends the delayed tab selections; created in onCreate, before any navigation can run.
     */
    private Handler messageHandler;
    //通过locateFile定位的文件
    private NorravioFile pendingLocateFile = null;

    /**
     * Creates a instance of FileExplorerFragment.
     *
     * @param directory The directory to open.
     * @param file      The file to open. If not null, we will show the parent
     *                  directory of this file and locate the file, otherwise,
     *                  we will just show the given directory or all files
     *                  directory if it is null.
     * @return A fragment of FileExplorerFragment.
     */
    public static FileExplorerFragment newInstance(NorravioDirectory directory, NorravioFile file) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_SELECTED_DIRECTORY, directory);
        bundle.putParcelable(EXTRA_SELECTED_FILE, file);
        FileExplorerFragment fileExplorerFragment = new FileExplorerFragment();
        // The arguments bundle is written to again later by locateFile, so the flags it adds live
        // beside these two values.
        fileExplorerFragment.setArguments(bundle);
        return fileExplorerFragment;
    }

    /**
     * Constructor of FileExplorerFragment.
     */
    public FileExplorerFragment() {
        //empty
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler holds this fragment weakly, so queued selection messages do not keep it
        // alive.
        messageHandler = new ExplorerHandler(this);
        // Child manager: per-directory fragments belong to this fragment and are found again
        // through getFragmentTag.
        fragmentManager = getChildFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_file_explorer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.tabs);
        // Registered before any tab exists. Tabs are later added with setSelected false, so
        // building them does not select one by itself.
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this));

        Bundle bundle = getArguments();
        // Arguments are required here: the initial file or directory, and later the locate flags,
        // are read from them.
        if (bundle == null) {
            throw new NullPointerException(NeedEmailAuthPayload.decode(""));
        }
        // On restore the stack comes from DirectoryStateHolder's cache; only the selected index is
        // kept in the bundle.
        if (savedInstanceState != null) {
            directoryStack = DirectoryStateHolder.DirectoryStateCache.loadDirectories();
            int selectedIndex = savedInstanceState.getInt(EXTRA_SELECTED_INDEX);
            //如果上次离开那一层文件夹已经不在了，则更新到最新的一层
            if (selectedIndex < 0 || selectedIndex >= directoryStack.size()) {
                // A saved index of -1 (current directory was not in the stack) or one past a
                // shrunk stack falls back to the deepest entry; e.g. saved index 4 with a stack of
                // 3 selects index 2.
                selectedIndex = directoryStack.size() - 1;
            }
            currentDirectory = directoryStack.get(selectedIndex);
        } else {
            // Kept so showCurrentDirectory can hand it to the new FileInfosFragment to locate.
            initialFile = bundle.getParcelable(EXTRA_SELECTED_FILE);
            NorravioDirectory targetDirectory = null;
            if (initialFile != null) {
                //if the file is specified, we will open parent directory and locate it
                try {
                    // A missing parent shows a toast and finishes the host activity; the method
                    // returns before any stack is built or shown.
                    targetDirectory = ObjectDao.getDirectory(initialFile.getPath().getParent());
                } catch (NorravioObjectNotFoundException e) {
                    showDirectoryNotFound(initialFile.getPath().getParent());
                    finishActivity();
                    return;
                }
            } else {
                //otherwise open the given directory
                targetDirectory = bundle.getParcelable(EXTRA_SELECTED_DIRECTORY);
            }
            buildDirectoryStack(targetDirectory);
        }
        // MODE_RESET only renders the stack and current directory chosen above.
        navigate(null, MODE_RESET);
    }

    /**
     * Builds stack of directory to restore context
     *
     * @param targetDirectory The last ascertained directory to start building
     */
    private void buildDirectoryStack(NorravioDirectory targetDirectory) {
        // Walks from the target up to the root, inserting each directory at index 0, so the stack
        // ends root first and target last; a target two levels deep yields root, its parent, then
        // itself. A null target yields a stack holding only the all-files sentinel.
        directoryStack = new ArrayList<>();
        if (targetDirectory == null) {
            currentDirectory = ALL_FILES_DIRECTORY;
            directoryStack.add(currentDirectory);
        } else {
            currentDirectory = targetDirectory;
            NorravioPath path = targetDirectory.getPath();
            NorravioDirectory dir = currentDirectory;

            while (true) {
                LogUtils.logNoop(TAG, path.getNorravioPath());
                directoryStack.add(0, dir);
                // The root is inserted before the loop breaks, so it becomes the first element.
                if (path.isRoot()) {
                    break;
                }
                path = path.getParent();
                try {
                    dir = ObjectDao.getDirectory(path);
                } catch (NorravioObjectNotFoundException e) {
                    showDirectoryNotFound(path);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Both flags stay in the arguments bundle for later showCurrentDirectory calls. The locate
     * flag makes the current fragment be recreated with pendingLocateFile, and isSandbox is stored
     * under the second key. The parent lookup runs in LocateFileTask, which then calls
     * openFileLocation on the main thread.
     */
    public void locateFile(NorravioFile file, boolean isSandbox) {
        // Without arguments there is nowhere to store the locate flags, so the request is ignored.
        if (getArguments() == null) {
            return;
        }
        getArguments().putBoolean("extra.NORRAVIO_LOCATE_FILE", true);
        getArguments().putBoolean("extra.NORRAVIO_ENABLE_BLUE_HIGHLIGHT", isSandbox);
        new LocateFileTask(this).execute(file);
    }

    /**
     * Opens the location of the given file.
     *
     * @param file The file to locate.
     */
    void openFileLocation(NorravioFile file) {
        // Set before navigating so that, while the locate flag is set, showCurrentDirectory passes
        // this file rather than initialFile to the new FileInfosFragment.
        pendingLocateFile = file;
        NorravioDirectory targetDirectory = null;
        try {
            // A file at the root path has no parent to look up, leaving targetDirectory null so
            // buildDirectoryStack falls back to the all-files entry.
            if (!file.getPath().isRoot()) {
                targetDirectory = ObjectDao.getDirectory(file.getPath().getParent());
            }
            if (targetDirectory != null) {
                targetDirectory.setInboxReturnUrl(file.getInboxReturnUrl());
            }
        } catch (NorravioObjectNotFoundException e) {
            e.printStackTrace();
            showDirectoryNotFound(file.getPath().getParent());
            finishActivity();
            return;
        }
        buildDirectoryStack(targetDirectory);
        // Prepends the all-files sentinel so the tab strip starts with it, as navigateToDirectory
        // also does.
        directoryStack.add(0, ALL_FILES_DIRECTORY);
        navigate(null, MODE_RESET);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Directory and sandbox events are only received between onStart and onStop; events posted
        // while stopped are not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Avoid NPE when the view has not been created
        if (getView() == null) {
            return;
        }

        // Reports to the home activity whether the all-files entry is current; switchToDirectory
        // sends the same flag when tabs change.
        if (getActivity() != null && getActivity() instanceof NorravioHome) {
            ((NorravioHome) getActivity()).setAllFilesDirectoryShown(isAllFilesDirectory(currentDirectory));
        }

        // The view takes focus so it receives key events; KeyBackListener, set again on each
        // resume, turns back presses into MODE_GO_UP.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new KeyBackListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The stack goes to DirectoryStateHolder's cache rather than the bundle. Only the current
        // directory's index is stored here, which is -1 if it is not in the stack; onViewCreated
        // clamps that value.
        DirectoryStateHolder.DirectoryStateCache.saveDirectories(directoryStack);
        outState.putInt(EXTRA_SELECTED_INDEX, directoryStack.indexOf(currentDirectory));
    }

    /**
     * Runs on the main thread for any NorravioDirectory posted on the default bus while started,
     * and rebuilds the stack from that directory's path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDirectoryEvent(NorravioDirectory directory) {
        navigateToDirectory(directory);
    }

    /**
     * Opens the sandbox root as a tab appended after the kept part of the current path, through
     * popToDirectory.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSandboxEvent(NSSandbox sandbox) {
        NorravioDirectory norravioDirectory =
                SandboxManager.getSandboxRootDirectory(sandbox);
        navigate(norravioDirectory, MODE_OPEN_SANDBOX);
    }

    /**
     * Builds the new root-first stack before touching fragments, so a missing ancestor aborts with
     * a toast and leaves the current stack and view unchanged. The leaving FileInfosFragment's
     * scroll position is saved on currentDirectory. restoreScrollPositions then copies it to
     * matching entries of the new stack before showCurrentDirectory rebuilds fragments and tabs.
     */
    private void navigateToDirectory(NorravioDirectory targetDirectory) {
        ArrayList<NorravioDirectory> newDirectoryStack = new ArrayList<NorravioDirectory>();
        NorravioPath path = targetDirectory.getPath();
        NorravioDirectory directory = targetDirectory;
        while (true) {
            LogUtils.logNoop(TAG, path.getNorravioPath());
            newDirectoryStack.add(0, directory);
            if (path.isRoot()) {
                break;
            }
            path = path.getParent();
            try {
                directory = ObjectDao.getDirectory(path);
            } catch (NorravioObjectNotFoundException e) {
                showDirectoryNotFound(path);
                return;
            }
        }

        FragmentTransaction trans = fragmentManager.beginTransaction();
        Fragment originalFragment = fragmentManager.findFragmentByTag(getFragmentTag(currentDirectory));
        if (originalFragment != null && !originalFragment.isDetached()) {
            if (originalFragment instanceof FileInfosFragment) {
                Pair scrollPosPair = ((FileInfosFragment) originalFragment).getScrollPosition();
                currentDirectory.setFirstPosition((Integer) scrollPosPair.first);
                currentDirectory.setFirstPositionOffset((Integer) scrollPosPair.second);
            }
            // Committed on its own, before showCurrentDirectory starts its own transaction.
            trans.detach(originalFragment).commit();
        }

        // Prepended after the walk, so the sentinel sits at index 0 ahead of the root.
        newDirectoryStack.add(0, ALL_FILES_DIRECTORY);
        // Must run before directoryStack is replaced, because it reads positions from the old
        // stack.
        restoreScrollPositions(newDirectoryStack, directoryStack);
        directoryStack = newDirectoryStack;
        currentDirectory = targetDirectory;
        showCurrentDirectory();
    }

    // Copies the scroll positions of the leading directories that both
    // stacks share from the old stack to the new one.
    private void restoreScrollPositions(ArrayList<NorravioDirectory> newStack, ArrayList<NorravioDirectory> oldStack) {
        // A sentinel at index i in either list is skipped. E.g. old [all, root, a, b] and new
        // [all, root, a, c] copy positions for root and a, then stop at b versus c.
        int size0 = newStack.size();
        int size1 = oldStack.size();
        int i = 0;
        while (i < size0 && i < size1) {
            NorravioDirectory newData = newStack.get(i);
            NorravioDirectory oldData = oldStack.get(i);
            if (isAllFilesDirectory(newData) || isAllFilesDirectory(oldData)) {
                i++;
                continue;
            }
            if (newData.equals(oldData)) {
                newData.setFirstPosition(oldData.getFirstPosition());
                newData.setFirstPositionOffset(oldData.getFirstPositionOffset());
                i++;
            } else {
                break;
            }
        }
    }

    /**
     * Single dispatch point for the listeners and event handlers. MODE_RESET and MODE_GO_UP ignore
     * targetDirectory, which callers pass as null, and any other mode value throws
     * IllegalArgumentException.
     */
    void navigate(NorravioDirectory targetDirectory, @MarkerAnnotation int mode) {
        LogUtils.logNoop(TAG, FileActionDelegate.decryptString("") + mode);
        switch (mode) {
            case MODE_RESET:
                showCurrentDirectory();
                return;
            case MODE_GO_UP:
                navigateUp();
                return;
            case MODE_SELECT_DIRECTORY:
                switchToDirectory(targetDirectory);
                return;
            case MODE_OPEN_SANDBOX:
                popToDirectory(targetDirectory);
                return;
            default:
                throw new IllegalArgumentException(mode + NeedEmailAuthPayload.decode(""));
        }
    }

    /**
     * Shows the current directory and rebuilds the tabs for the directory
     * stack.
     */
    private void showCurrentDirectory() {
        // Detaches every stacked directory's fragment except the current one, then attaches or
        // creates the current fragment. commitAllowingStateLoss lets it run even after state has
        // been saved, unlike the plain commit in the other navigation methods.
        FragmentTransaction trans = fragmentManager.beginTransaction();
        for (int i = 0; i < directoryStack.size(); i++) {
            NorravioDirectory dir = directoryStack.get(i);
            Fragment fragment = fragmentManager.findFragmentByTag(getFragmentTag(dir));
            // The comparison uses equals, so a stack entry equal to currentDirectory keeps its
            // fragment attached.
            if (fragment != null && !fragment.isDetached() && !currentDirectory.equals(dir)) {
                trans.detach(fragment);
            }
        }
        Fragment currentFragment = fragmentManager.findFragmentByTag(getFragmentTag(currentDirectory));


        // This method does not clear the flag, so once locateFile has set it, every later call
        // recreates the current fragment.
        boolean isLocating = getArguments() != null && getArguments().getBoolean("extra.NORRAVIO_LOCATE_FILE");
        // the current fragment is always re-created when locating a file
        if (currentFragment != null && isLocating) {
            trans.remove(currentFragment);
            currentFragment = null;
        }

        if (currentFragment == null) {
            Fragment frag;
            if (isAllFilesDirectory(currentDirectory)) {
                // The all-files entry uses SyncFolderFragment instead of a directory listing.
                frag = SyncFolderFragment.newInstance("");
            } else {
                // While locating, pendingLocateFile wins; otherwise initialFile is passed, which
                // is null unless onViewCreated read a file argument.
                frag = FileInfosFragment.newInstance(
                        currentDirectory,
                        isLocating && pendingLocateFile != null ? pendingLocateFile : initialFile,
                        isLocating);
            }
            // The tag lets later navigation find this fragment again by sandbox and path.
            trans.add(FRAGMENT_CONTAINER_ID, frag, getFragmentTag(currentDirectory));
        } else {
            trans.attach(currentFragment);
        }
        trans.commitAllowingStateLoss();

        // Tabs are rebuilt from scratch so their positions equal stack indices. Only the last tab
        // uses the layout without an arrow, marking the end of the path.
        tabLayout.removeAllTabs();
        int size = directoryStack.size();
        for (int i = 0; i < size; i++) {
            NorravioDirectory dir = directoryStack.get(i);
            if (i == size - 1) {
                tabLayout.addTab(tabLayout
                        .newTab()
                        .setCustomView(R.layout.directory_tab_view_without_arrow)
                        .setText(getDirectoryTitle(dir))
                        .setTag(dir),
                        false);
            } else {
                tabLayout.addTab(tabLayout
                        .newTab()
                        .setCustomView(R.layout.directory_tab_view)
                        .setText(getDirectoryTitle(dir))
                        .setTag(dir), false);
            }
        }

        // Selection is deferred by SCROLL_DELAY_MS through ExplorerHandler. A current directory
        // missing from the stack gives -1, which selectTab ignores.
        Message message = messageHandler.obtainMessage();
        message.arg1 = directoryStack.indexOf(currentDirectory);
        messageHandler.sendMessageDelayed(message, SCROLL_DELAY_MS);
    }

    /**
     * Moves one entry toward index 0 without changing the stack or tabs, so deeper tabs remain. At
     * index 0, or with -1 when the current directory is not in the stack, the back press goes to
     * the activity instead.
     */
    private void navigateUp() {
        int index = directoryStack.indexOf(currentDirectory);
        if (index <= 0) {
            // 已在最上层，交给Activity处理返回
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
            return;
        }

        FragmentTransaction trans = fragmentManager.beginTransaction();
        Fragment originalFragment = fragmentManager.findFragmentByTag(getFragmentTag(currentDirectory));
        if (originalFragment != null && !originalFragment.isDetached()) {
            trans.detach(originalFragment);
        }

        index--;
        NorravioDirectory targetDirectory = directoryStack.get(index);
        Fragment fragment = fragmentManager.findFragmentByTag(getFragmentTag(targetDirectory));
        if (fragment == null) {
            Fragment frag;
            if (isAllFilesDirectory(targetDirectory)) {
                frag = SyncFolderFragment.newInstance("");
            } else {
                // Unlike showCurrentDirectory, no file to locate is passed here.
                frag = FileInfosFragment.newInstance(targetDirectory);
            }
            trans.add(FRAGMENT_CONTAINER_ID, frag, getFragmentTag(targetDirectory));
        } else {
            trans.attach(fragment);
        }

        // Plain commit: KeyBackListener returns before navigating when state is saved, so the back
        // key does not reach this in that state.
        trans.commit();
        currentDirectory = targetDirectory;

        // Selects the parent's tab after the delay, using the decremented index.
        Message message = messageHandler.obtainMessage();
        message.arg1 = index;
        messageHandler.sendMessageDelayed(message, SCROLL_DELAY_MS);
    }

    /**
     * Handles tab selections. A target without a path is ignored, and any target other than the
     * all-files entry is first checked to still exist. Only a target different from the current
     * directory detaches the old fragment, saving its scroll position, and attaches or creates the
     * target's fragment. The stack and tabs stay as they are.
     */
    private void switchToDirectory(NorravioDirectory targetDirectory) {
        if (!isAllFilesDirectory(targetDirectory)) {
            NorravioPath path = targetDirectory.getPath();
            if (path == null) {
                return;
            }
            try {
                // The returned directory is unused; only the not-found case matters.
                ObjectDao.getDirectory(path);
            } catch (NorravioObjectNotFoundException e) {
                showDirectoryNotFound(path);
                return;
            }
        }

        // An equal target leaves all fragments untouched and only updates the activity flag below.
        if (!currentDirectory.equals(targetDirectory)) {
            FragmentTransaction trans = fragmentManager.beginTransaction();
            Fragment originalFragment = fragmentManager.findFragmentByTag(getFragmentTag(currentDirectory));
            if (originalFragment != null && !originalFragment.isDetached()) {
                if (originalFragment instanceof FileInfosFragment) {
                    Pair scrollPosPair = ((FileInfosFragment) originalFragment).getScrollPosition();
                    currentDirectory.setFirstPosition((Integer) scrollPosPair.first);
                    currentDirectory.setFirstPositionOffset((Integer) scrollPosPair.second);
                }
                trans.detach(originalFragment);
            }

            currentDirectory = targetDirectory;
            Fragment newFragment = fragmentManager.findFragmentByTag(getFragmentTag(targetDirectory));
            if (newFragment == null) {
                Fragment frag;
                if (isAllFilesDirectory(targetDirectory)) {
                    frag = SyncFolderFragment.newInstance("");
                } else {
                    frag = FileInfosFragment.newInstance(targetDirectory);
                }
                trans.add(FRAGMENT_CONTAINER_ID, frag, getFragmentTag(targetDirectory));
            } else {
                trans.attach(newFragment);
            }
            trans.commit();
        }

        // Runs even when the target equals the current directory, so the activity flag always
        // follows the selected tab.
        if (getActivity() != null && getActivity() instanceof NorravioHome) {
            if (isAllFilesDirectory(targetDirectory)) {
                ((NorravioHome) getActivity()).setAllFilesDirectoryShown(true);
            } else {
                ((NorravioHome) getActivity())
                        .setAllFilesDirectoryShown(false);
            }
        }
    }

    /**
     * Switch to the given directory. If the directory is not added, a tab will
     * be added for it.
     *
     * @param directory The directory to switch to.
     * @note Use this method when extra sandboxes are to be opened.
     */
    private void popToDirectory(NorravioDirectory directory) {
        // Keeps the sentinel and each stacked directory for which isParent(path, true) holds, and
        // removes the rest along with their fragments and tabs. It then appends the target (or
        // requires it to be last already) and makes it current. Tabs are edited in place rather
        // than rebuilt, so removals and additions must keep tab positions aligned with stack
        // indices.
        NorravioPath path = directory.getPath();
        // One transaction collects the removals, the detach and the attach, and is committed once
        // at the end.
        FragmentTransaction trans = fragmentManager.beginTransaction();

        // remove through the iterator to avoid ConcurrentModificationException
        for (Iterator<NorravioDirectory> iter = directoryStack.iterator(); iter.hasNext(); ) {
            NorravioDirectory directory2 = iter.next();
            // keep the All Files directory and the ancestors of the target
            if (isAllFilesDirectory(directory2)
                    || directory2.getPath().isParent(path, true)) {
                continue;
            }

            // Fragments of dropped directories are removed rather than detached, because their
            // stack entries are gone.
            Fragment frag = fragmentManager.findFragmentByTag(getFragmentTag(directory2));
            if (frag != null) {
                trans.remove(frag);
            }
            iter.remove();

            // The tab is found by its tag, because positions shift as earlier tabs are removed in
            // this loop.
            int tabIndex = findTabIndex(directory2);
            if (tabIndex != -1) {
                tabLayout.removeTabAt(tabIndex);
            }
        }

        // If the current directory survived pruning, its fragment is only detached so it can be
        // attached again later.
        if (directoryStack.contains(currentDirectory)) {
            Fragment originalFragment = fragmentManager.findFragmentByTag(getFragmentTag(currentDirectory));
            if (originalFragment != null && !originalFragment.isDetached()) {
                trans.detach(originalFragment);
            }
        } else {

            // The current directory is no longer in the stack, so its
            // fragment is removed.
            Fragment originalFragment = fragmentManager.findFragmentByTag(getFragmentTag(currentDirectory));
            if (originalFragment != null) {
                trans.remove(originalFragment);
            }
        }

        // A new target is appended: the previous last tab switches to the layout with an arrow and
        // the new last tab gets the one without.
        if (!directoryStack.contains(directory)) {
            int size = directoryStack.size();
            if (size > 0) {
                TabLayout.Tab lastTab = tabLayout.getTabAt(size - 1);
                if (lastTab == null) {
                    throw new NullPointerException(FileActionDelegate.decryptString(""));
                }
                lastTab.setCustomView(null);
                lastTab.setCustomView(R.layout.directory_tab_view);
            }

            directoryStack.add(size, directory);

            tabLayout.addTab(tabLayout
                    .newTab()
                    .setCustomView(R.layout.directory_tab_view_without_arrow)
                    .setText(getDirectoryTitle(directory))
                    .setTag(directory), size);
        } else {
            // An existing target must already be the last entry, otherwise IllegalStateException
            // is thrown; its tab is refreshed to the arrowless layout.
            int index = directoryStack.indexOf(directory);
            if (index != directoryStack.size() - 1) {
                throw new IllegalStateException(index + NeedEmailAuthPayload.decode(""));
            }

            TabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab == null) {
                throw new NullPointerException(FileActionDelegate.decryptString(""));
            }
            tab.setCustomView(null);
            tab.setCustomView(R.layout.directory_tab_view_without_arrow);
        }

        Fragment fragment = fragmentManager.findFragmentByTag(getFragmentTag(directory));
        if (fragment == null) {
            // A sandbox root always gets a FileInfosFragment, never the all-files fragment.
            trans.add(FRAGMENT_CONTAINER_ID, FileInfosFragment.newInstance(directory), getFragmentTag(directory));
        } else {
            trans.attach(fragment);
        }
        currentDirectory = directory;
        trans.commit();

        Message message = messageHandler.obtainMessage();
        message.arg1 = directoryStack.indexOf(directory);
        messageHandler.sendMessageDelayed(message, SCROLL_DELAY_MS);
    }

    /**
     * A sentinel tab matches only by reference, and other tabs match by equals; returns -1 when
     * nothing matches. An untagged tab makes getDirectoryFromTab throw.
     */
    private int findTabIndex(NorravioDirectory directory) {
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                throw new NullPointerException(NeedEmailAuthPayload.decode(""));
            }
            NorravioDirectory dir = getDirectoryFromTab(tab);
            if (isAllFilesDirectory(dir)) {
                if (dir == directory) {
                    return i;
                }
            } else if (dir.equals(directory)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Every tab created in this class carries its directory as tag; a tab without one throws
     * NullPointerException.
     */
    NorravioDirectory getDirectoryFromTab(TabLayout.Tab tab) {
        NorravioDirectory directory = (NorravioDirectory) tab.getTag();
        if (directory == null) {
            throw new NullPointerException(NeedEmailAuthPayload.decode(""));
        }
        return directory;
    }

    /**
     * The tag is "/" followed by the sandbox id and the path string, so equal paths in different
     * sandboxes get separate fragments. The all-files entry and path-less directories all share
     * "/".
     */
    private String getFragmentTag(NorravioDirectory directory) {
        NorravioPath path = directory.getPath();

        if (!isAllFilesDirectory(directory) && path != null) {
            return "/" + path.getSandbox().getSandboxId() + path.getNorravioPath();
        }
        return "/";
    }

    private String getDirectoryTitle(NorravioDirectory directory) {
        if (isAllFilesDirectory(directory) || directory.getPath() == null) {
            return getString(R.string.all_files);
        }
        return directory.getPath().getDisplayName();
    }

    /**
     * Negative or out-of-range positions are ignored, which covers the -1 from indexOf. Selection
     * calls a declared TabLayout method, looked up by name through reflection and made accessible;
     * any failure is only printed.
     */
    void selectTab(int position) {
        if (position < 0) {
            return;
        }
        TabLayout.Tab tab = null;
        if (position < tabLayout.getTabCount()) {
            tab = tabLayout.getTabAt(position);
        }
        if (tab == null) {
            return;
        }
        try {
            @SuppressLint("PrivateApi")
            Method selectTabMethod = TabLayout.class.getDeclaredMethod(FileActionDelegate.decryptString(""),
                    TabLayout.Tab.class);
            selectTabMethod.setAccessible(true);
            selectTabMethod.invoke(tabLayout, tab);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Null until onViewCreated has chosen a directory.
     */
    public NorravioDirectory getCurrentDirectory() {
        return currentDirectory;
    }

    /**
     * The path is not used; every missing directory shows the same toast text.
     */
    private void showDirectoryNotFound(NorravioPath path) {
        showToast(R.string.file_infos_directory_not_found);
    }

    /**
     * Skipped when the fragment has no context, since getString needs the fragment to be attached.
     */
    private void showToast(@StringRes int string, Object... formatArgs) {
        if (getContext() != null) {
            ToastUtils.show(getContext(),
                    getString(string, formatArgs));
        }
    }

    /**
     * Matches by field values, not by reference: id, version and parent id must all be -1, and
     * both path and update time must be null. Null input is not the sentinel, so a parcelled copy
     * of ALL_FILES_DIRECTORY also counts.
     */
    public static boolean isAllFilesDirectory(NorravioDirectory directory) {
        if (directory == null) {
            return false;
        }
        if (directory.getId() != -1L) {
            return false;
        }
        if (directory.getPath() != null) {
            return false;
        }
        if (directory.getUpdateTime() != null) {
            return false;
        }
        if (directory.getVersion() != -1L) {
            return false;
        }
        if (directory.getParentID() != -1L) {
            return false;
        }
        return true;
    }

    /**
     * Used when the directory to open cannot be found; does nothing once the fragment is detached.
     */
    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
