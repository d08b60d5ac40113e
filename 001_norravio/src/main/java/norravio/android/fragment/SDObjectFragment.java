/*
 * Browses a directory tree under a fixed root as a list. In upload mode it shows files and folders
 * so the user can pick files to upload; in save-as mode it shows folders only so the user can
 * choose where to save. The root, current directory and mode come from the arguments on first
 * creation, or from saved state after recreation, and are written back in onSaveInstanceState.
 * Every navigation step changes mCurrentDir, then re-lists it, which rebuilds the adapter. Results
 * go to the hosting activity through whichever callback interface onAttach found.
 */
package norravio.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.Set;

import norravio.android.R;
import norravio.android.adapter.SDObjectAdapter;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.FatalException;
import norravio.android.utils.DirectoryUtils;
import norravio.android.utils.LogUtils;

public class SDObjectFragment extends ListFragment {

  private static final String TAG                = SDObjectFragment.class.getSimpleName();
  private static final String BUNDLE_ROOT_PATH   = "root_path";
  private static final String BUNDLE_CURRENT_PATH   = "current_path";
  private static final String BUNDLE_MODE_ORDINAL = "mode_ordinal";

  private File mRootDir;
  private File mCurrentDir;
  private Mode mMode;
  /**
   * The sorted array last handed to the adapter. Click handlers index into it at position minus
   * one, because row 0 means going up.
   */
  private File[] mCurrentObjects;
  private BrowserForUploadCallbacks mBrowserForUploadCallbacks;
  private SaveAsSelectorCallbacks mSaveAsSelectorCallbacks;

  /**
   * rootPath must be non-empty. A null currentPath is left out of the arguments, so
   * onActivityCreated starts at the root. The mode is stored as its ordinal and read back with
   * Mode.valueOf(int).
   */
  public static SDObjectFragment newInstance(String rootPath, String currentPath, Mode mode) {
    Preconditions.checkArgument(!TextUtils.isEmpty(rootPath));
    SDObjectFragment f = new SDObjectFragment();
    Bundle args = new Bundle();
    args.putString(BUNDLE_ROOT_PATH, rootPath);
    if (currentPath != null) {
      args.putString(BUNDLE_CURRENT_PATH, currentPath);
    }
    args.putInt(BUNDLE_MODE_ORDINAL, mode.ordinal());
    f.setArguments(args);
    return f;
  }

  public enum Mode {
    UPLOAD_SELECTOR, SAVE_AS;

    /**
     * Overloads the enum's name-based valueOf. With two constants, ordinal 2 or -1 throws instead
     * of indexing past the array.
     */
    public static Mode valueOf(int ordinal) {
      if (ordinal < 0 || ordinal >= Mode.values().length) {
        throw new IndexOutOfBoundsException("Invalid Mode ordinal");
      }
      return Mode.values()[ordinal];
    }
  }

  public interface BrowserForUploadCallbacks {

    public void onFilesItemClick(String path, long size);

    public Set<String> getSelectedPathSet();

    public void onCancelUpload();
  }

  public interface SaveAsSelectorCallbacks {

    public void onDirsItemClick(File rootDir, File currentDir);

    public void backToVolumeList();

  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Only one callback field is ever set, and upload is checked first. An activity implementing
    // both interfaces therefore receives only the upload callbacks.
    if (activity instanceof BrowserForUploadCallbacks) {
      mBrowserForUploadCallbacks = (BrowserForUploadCallbacks) activity;
    } else if (activity instanceof SaveAsSelectorCallbacks) {
      mSaveAsSelectorCallbacks = (SaveAsSelectorCallbacks) activity;
    } else {
      throw new ClassCastException(activity.toString()
          + " must implement BrowserForUploadCallbacks or SaveAsSelectorCallbacks");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    return inflater.inflate(R.layout.sd_object_list, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Saved state takes precedence over the arguments, so after recreation the last browsed
    // directory is shown rather than the starting one.
    if (savedInstanceState != null) {
      final String rootPath = savedInstanceState.getString(BUNDLE_ROOT_PATH);
      if (!TextUtils.isEmpty(rootPath)) {
        mRootDir = new File(rootPath);
      }
      final String currentPath = savedInstanceState.getString(BUNDLE_CURRENT_PATH);
      if (!TextUtils.isEmpty(currentPath)) {
        mCurrentDir = new File(currentPath);
      }
      // Bundle.getInt returns 0 for a missing key, which maps to UPLOAD_SELECTOR.
      final int ordinal = savedInstanceState.getInt(BUNDLE_MODE_ORDINAL);
      mMode = Mode.valueOf(ordinal);
    } else if (getArguments() != null) {
      final String rootPath = getArguments().getString(BUNDLE_ROOT_PATH);
      mRootDir = new File(rootPath);
      final String currentPath = getArguments().getString(BUNDLE_CURRENT_PATH);
      if (!TextUtils.isEmpty(currentPath)) {
        mCurrentDir = new File(currentPath);
      } else {
        mCurrentDir = mRootDir;
      }
      final int ordinal = getArguments().getInt(BUNDLE_MODE_ORDINAL);
      mMode = Mode.valueOf(ordinal);
    }

    switch (mMode) {
      case UPLOAD_SELECTOR:
        listFiles();
        break;
      case SAVE_AS:
        listDirs();
        break;
      default:
        throw new FatalException("Unknown mode " + mMode);
    }

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(BUNDLE_ROOT_PATH, mRootDir.getAbsolutePath());
    outState.putString(BUNDLE_CURRENT_PATH, mCurrentDir.getAbsolutePath());
    outState.putInt(BUNDLE_MODE_ORDINAL, mMode.ordinal());
  }

  private void listFiles() {
    File[] files = null;

    try {
      // File.listFiles returns null when the directory cannot be read or is not a directory. The
      // check below turns that into an empty listing.
      files = mCurrentDir.listFiles();
    } catch (SecurityException e) {
      LogUtils.w(TAG, "Can not list files under " + mCurrentDir, e);
    }

    if (files == null) {
      files = new File[0];
    }
    // Directories sort before files, then entries compare by lower-cased absolute path. For
    // example, a folder "zeta" comes before a file "Alpha.txt", and "Alpha.txt" comes before
    // "beta.txt".
    Arrays.sort(files, new Comparator<File>() {
      @Override
      public int compare(File lhs, File rhs) {
        final boolean isLeftDir = lhs.isDirectory();
        final boolean isRightDir = rhs.isDirectory();
        int ret;
        if (isLeftDir && !isRightDir) {
          ret = -1;
        } else if (!isLeftDir && isRightDir) {
          ret = 1;
        } else {
          final String lpath = lhs.getAbsolutePath().toLowerCase(Locale.getDefault());
          final String rpath = rhs.getAbsolutePath().toLowerCase(Locale.getDefault());
          ret = lpath.compareTo(rpath);
        }
        return ret;
      }
    });

    mCurrentObjects = files;
    // The host's selected-path set is passed so the adapter can show which files are already
    // chosen.
    setListAdapter(SDObjectAdapter.newForUpload(getActivity(),
        mCurrentObjects,
        mBrowserForUploadCallbacks.getSelectedPathSet()));
  }

  private void listDirs() {
    File[] dirs = null;

    try {
      dirs = mCurrentDir.listFiles(new FileFilter() {
        @Override
        public boolean accept(File pathname) {
          return pathname.isDirectory();
        }
      });
    } catch (SecurityException e) {
      LogUtils.w(TAG, "Can not list dirs under " + mCurrentDir, e);
    }

    if (dirs == null) {
      dirs = new File[0];
    }
    // Every entry is a directory here, so only the case-insensitive path order is needed.
    Arrays.sort(dirs, new Comparator<File>() {
      @Override
      public int compare(File lhs, File rhs) {
        final String lpath = lhs.getAbsolutePath().toLowerCase(Locale.getDefault());
        final String rpath = rhs.getAbsolutePath().toLowerCase(Locale.getDefault());
        return lpath.compareTo(rpath);
      }

    });

    mCurrentObjects = dirs;
    setListAdapter(SDObjectAdapter.newSaveAs(getActivity(),
        mCurrentObjects));

    // After each listing the host is told the root and current directory, including on first
    // display and after going up. This way it always knows the save location. The field is null
    // once onDetach has run.
    if (mSaveAsSelectorCallbacks != null) {
      mSaveAsSelectorCallbacks.onDirsItemClick(mRootDir, mCurrentDir);
    }

  }

  @Override
  public void onDetach() {
    super.onDetach();
    mBrowserForUploadCallbacks = null;
    mSaveAsSelectorCallbacks = null;
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);
    if (mMode == Mode.UPLOAD_SELECTOR) {
      onFilesItemClick(position);
    } else if (mMode == Mode.SAVE_AS) {
      onDirsItemClick(position);
    }
  }

  private void onFilesItemClick(int position) {
    // Row 0 goes up a level while DirectoryUtils.isDescendant accepts the pair. Otherwise the
    // upload is cancelled.
    if (position == 0) {
      if (DirectoryUtils.isDescendant(mRootDir, mCurrentDir, false)) {
        mCurrentDir = mCurrentDir.getParentFile();
        listFiles();
      } else {
        if (mBrowserForUploadCallbacks != null) {
          mBrowserForUploadCallbacks.onCancelUpload();
        }
      }
    } else {
      // Row n maps to entry n-1. For example, position 3 opens mCurrentObjects[2].
      File selected = mCurrentObjects[position - 1];
      if (selected.isDirectory()) {
        mCurrentDir = selected;
        listFiles();
      } else {
        if (mBrowserForUploadCallbacks != null) {
          String path = selected.getAbsolutePath();
          long length = selected.length();
          mBrowserForUploadCallbacks.onFilesItemClick(path, length);
        }
        ((SDObjectAdapter) getListAdapter()).notifyDataSetChanged();
      }
    }
  }

  private void onDirsItemClick(int position) {
    if (position == 0) {
      // At the root, row 0 returns to the volume list. Below it, row 0 goes to the parent, and if
      // the current directory is outside the root, the activity is finished instead.
      if (mCurrentDir.equals(mRootDir)) {
        if (mSaveAsSelectorCallbacks != null) {
          mSaveAsSelectorCallbacks.backToVolumeList();
        }
      } else {
        if (DirectoryUtils.isDescendant(mRootDir, mCurrentDir, false)) {
          mCurrentDir = mCurrentDir.getParentFile();
          listDirs();
        } else {
          getActivity().finish();
        }
      }
    } else {
      // listDirs keeps only directories, so any row past 0 can become the new current directory.
      mCurrentDir = mCurrentObjects[position - 1];
      listDirs();
    }
  }

  /**
   * Back processed by SDObjectFragment.
   * 
   * @return {@code true} if the back has been processed, otherwise {@code false}
   */
  public boolean backToParent() {
    // Moves up one level and re-lists in the current mode. Returning false at or outside the root
    // lets the caller handle the back press itself.
    if (DirectoryUtils.isDescendant(mRootDir, mCurrentDir, false)) {
      mCurrentDir = mCurrentDir.getParentFile();
      if (mMode == Mode.UPLOAD_SELECTOR) {
        listFiles();
      } else if (mMode == Mode.SAVE_AS) {
        listDirs();
      }
      return true;
    } else {
      return false;
    }
  }

  /**
   * Null until onActivityCreated has set it.
   */
  public File getCurrentDirectory() {
    return mCurrentDir;
  }

}
