/*
 * Activity that lets the user pick several local files and hands their paths back to the caller.
 * Once storage permission is settled, it shows one of two things: a file list for the single
 * storage root, or a volume picker whose choice arrives in onResult and opens the list for that
 * root. The list fragment reports taps through onFilesItemClick, which toggles a path in
 * selectedPaths and updates a running byte total. The fragment reads the same set back through
 * getSelectedPathSet. Upload returns the set under EXTRA_MULTIPLE_FILE_PATH, first asking for
 * confirmation when the total exceeds MAX_TOTAL_UPLOAD_SIZE.
 */
package norravio.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import norravio.android.common.exceptions.FatalException;
import norravio.android.fragment.ConfirmDialogFragment;
import norravio.android.fragment.ActionResultListener;
import norravio.android.fragment.SDObjectFragment;
import norravio.android.fragment.StringCallback;
import norravio.android.fragment.VolumePickerFragment;
import norravio.android.push.RomUtil;
import norravio.android.utils.PermissionUtils;
import norravio.android.utils.StoragePathUtils;
import norravio.android.utils.StoragePermissionEvent;
import norravio.android.utils.StringTagUtils;
import norravio.android.utils.StringHelper;
import norravio.android.utils.ToastUtils;
import norravio.android.widget.NsSecurityActionBarActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用于选择待上传本地文件的浏览器
 * <p>
 * 需调用 startActivityForResult 来使用而非直接启动Activity，同时需要处理 onActivityResult 以获取所选文件路径
 */
@Deprecated
public class BrowserForUpload
        extends NsSecurityActionBarActivity
        implements SDObjectFragment.BrowserForUploadCallbacks, StringCallback, ActionResultListener {

  /**
   * Result key whose value is an ArrayList of the selected paths, in no fixed order because it is
   * copied from a HashSet.
   */
  public static final String EXTRA_MULTIPLE_FILE_PATH = "multiple_file_path";
  private static final int CONFIRM_REQUEST_CODE = 1;
  /**
   * 50 MiB, which is 52,428,800 bytes. A larger total is not refused; it only needs a confirmation
   * before the result is returned.
   */
  private static final long MAX_TOTAL_UPLOAD_SIZE = 1024L * 1024 * 50;
  /**
   * Live selection, shared with the list fragment through getSelectedPathSet. Because it is a set,
   * tapping a selected path again removes it and never adds a duplicate.
   */
  private final Set<String> selectedPaths = new HashSet<>();
  private SDObjectFragment previewFragment;
  private Button uploadButton;
  private LinearLayout toolBarLayout;
  /**
   * Sum of the size arguments of the currently selected paths, changed in step with selectedPaths
   * on each toggle.
   */
  private long totalSelectedSize = 0L;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.browser_for_upload);
    // Registration lets a StoragePermissionEvent reach this activity on the main thread; it is
    // undone in onDestroy.
    EventBus.getDefault().register(this);

    toolBarLayout = findViewById(R.id.browser_for_upload_tool_bar);

    uploadButton = (Button) findViewById(R.id.btn_upload_selected);
    uploadButton.setOnClickListener(view -> {
      // Example: two selected 30 MiB files total 62,914,560 bytes, which is over the limit. The
      // dialog is shown, and the result is only returned once onActionResult receives
      // CONFIRM_REQUEST_CODE.
      if (totalSelectedSize > MAX_TOTAL_UPLOAD_SIZE) {
        ConfirmDialogFragment.newInstance(
            getString(R.string.confirm_upload),
            String.format(
                getString(R.string.confirm_upload_message),
                StringHelper.formatSize(totalSelectedSize)),
            CONFIRM_REQUEST_CODE,
            null).setCallback(BrowserForUpload.this).show(getSupportFragmentManager(), StringTagUtils.tagOf(
            (Object) ""));
      } else {
        finishWithSelection();
      }
    });

    ((Button) findViewById(R.id.btn_cancel_selected)).setOnClickListener((v) -> {
      cancelSelection();
    });

    // Without permission nothing is shown yet; onStoragePermissionEvent shows the fragments when
    // the event arrives.
    if (PermissionUtils.hasStoragePermissions((Context) this)) {
      showStorageFragments();
    } else {
      checkStoragePermission();
    }
  }

  private void showStorageFragments() {
    String[] storage = StoragePathUtils.getStoragePaths(this);
    // With one storage root the file list opens directly; with several, the user first picks a
    // volume.
    if (storage.length == 1) {
      // After recreation the container may already hold the restored list fragment, which is
      // reused so a second copy is not added.
      previewFragment = (SDObjectFragment) getSupportFragmentManager().findFragmentById(
          R.id.fragment_container);
      if (previewFragment == null) {
        previewFragment = SDObjectFragment.newInstance(storage[0], null,
            SDObjectFragment.Mode.UPLOAD_SELECTOR);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
            previewFragment).commit();
      }

      updateTitle();
    } else {
      Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
      if (fragment != null) {
        // A list fragment left in the container is swapped for the picker. Any other fragment
        // there, such as a restored picker, is left as it is.
        if (fragment instanceof SDObjectFragment) {
          getSupportFragmentManager().beginTransaction().remove(fragment).commit();
          fragment = VolumePickerFragment.newInstance(storage);
          getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
              fragment).commit();
          setToolBarVisible(false);
          getSupportActionBar().setTitle(R.string.please_select_storage);
        }
      } else {
        fragment = VolumePickerFragment.newInstance(storage);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
            fragment).commit();
        setToolBarVisible(false);
        getSupportActionBar().setTitle(R.string.please_select_storage);
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onStoragePermissionEvent(StoragePermissionEvent event) {
    showStorageFragments();
    if (!event.isGranted()) {
      ToastUtils.show(R.string.permission_storage_denied_hint);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // backToParent lets the list move up a directory first. Only when it declines does back fall
      // through to the default handling. previewFragment stays null while only the volume picker
      // has been shown.
      if (previewFragment != null && previewFragment.backToParent()) {
        // We have handled the back button.
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  private void finishWithSelection() {
    Intent intent = new Intent();
    // Copied into an ArrayList because putStringArrayListExtra takes that type.
    intent.putStringArrayListExtra(EXTRA_MULTIPLE_FILE_PATH, new ArrayList<>(selectedPaths));
    setResult(RESULT_OK, intent);
    finish();
  }

  private void cancelSelection() {
    setResult(RESULT_CANCELED);
    finish();
  }

  private void updateTitle() {
    ActionBar actionBar = getSupportActionBar();
    if (selectedPaths.size() == 0) {
      actionBar.setTitle(R.string.please_select_files_to_upload);
    } else {
      actionBar
          .setTitle(String.format(
              getString(R.string.files_selected_statistics),
              selectedPaths.size()));
    }
  }

  @Override
  public void onResult(String storage) {
    previewFragment = SDObjectFragment.newInstance(storage, null,
        SDObjectFragment.Mode.UPLOAD_SELECTOR);
    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
        previewFragment).commit();
    updateTitle();
    setToolBarVisible(true);
  }

  @Override
  public void onFilesItemClick(String path, long size) {
    // The per-file limit is checked against the file's length on disk. Above 500 MiB (524,288,000
    // bytes) the tap is rejected before the selection changes.
    long fileSize = new File(path).length();
    if (fileSize > 500 * 1024 * 1024) {
      ToastUtils.show(this, R.string.upload_selected_file_too_big);
      return;
    }
    if (selectedPaths.contains(path)) {
      selectedPaths.remove(path);
      // Subtracting the size passed now keeps the total right only if the fragment reports the
      // same size for a path on every tap.
      totalSelectedSize -= size;
    } else {
      selectedPaths.add(path);
      totalSelectedSize += size;
    }
    // Upload stays disabled while nothing is selected.
    uploadButton.setEnabled(!selectedPaths.isEmpty());
    updateTitle();
  }

  private void setToolBarVisible(boolean visible) {
    if (visible) {
      toolBarLayout.setVisibility(View.VISIBLE);
    } else {
      toolBarLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void onCancelUpload() {
    cancelSelection();
  }

  @Override
  public Set<String> getSelectedPathSet() {
    // Returns the live set, not a copy, so the fragment sees each toggle made here.
    return selectedPaths;
  }

  @Override
  public void onActionResult(int requestCode, String result) {
    // Only the confirmation dialog opened by the upload button uses this code; confirming returns
    // the current selection.
    if (requestCode == CONFIRM_REQUEST_CODE) {
      finishWithSelection();
      return;
    }
    // this should not happen
    throw new FatalException(RomUtil.decode(""));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Checked before unregistering, to pair with the registration made in onCreate.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }
}
