/*
 * Turns bookmark outcomes into feedback on a FragmentActivity. A created bookmark opens a
 * confirmation dialog whose callback is a HomeTabOpener. Invalid bookmarks, a missing parent
 * folder and a missing bookmark folder each show a short toast. Sandbox, object and path results
 * are received but produce nothing, and onFinish shows the default toast.
 */
package norravio.android.receiver;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.common.utils.ToastCompact;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioObject;
import norravio.android.fragment.ConfirmDialogFragment;
import norravio.android.utils.ToastUtils;

public class BookmarkNotifier extends DefaultReceiverCallbacks implements BookmarkListener {
  /**
   * Kept as a FragmentActivity rather than a plain Context because the dialog below needs its
   * support fragment manager as well as its string resources.
   */
  FragmentActivity activity = null;

  protected BookmarkNotifier(FragmentActivity context) {
    super(context);
    this.activity = context;
  }

  @Override
  public void onObjectFound(NorravioObject obj) {
    //doNothing
  }

  @Override
  public void onBookmarkCreated(String path) {
    // The created path fills the placeholder in the success message, and the dialog is shown under
    // a fixed fragment tag.
    ConfirmDialogFragment.newInstance(
        activity.getString(R.string.all_prompt),
        activity.getString(R.string.bookmark_created_successfully, path),
        activity.getString(R.string.bookmark_check_bookmark_list),
        activity.getString(R.string.confirm),
        1,
        null)
        .setCallback(new HomeTabOpener(activity))
        .show(activity.getSupportFragmentManager(), "fragment_tag_add_bookmark");
  }

  @Override
  public void onInvalidBookmark() {
    ToastCompact.makeText(activity, R.string.invalid_bookmark, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onInvalidBookmarkRetry() {
    // A retry shows the same invalid-bookmark toast as a first failure, so the user cannot tell
    // the two cases apart.
    ToastCompact.makeText(activity, R.string.invalid_bookmark, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onSandboxFound(NSSandbox sandbox) {
  }

  @Override
  public void onPathResolved(NorravioPath path) {
  }

  @Override
  public void onFinish() {
    ToastUtils.showDefault(activity);
  }

  @Override
  public void onParentFolderMissing() {
    ToastCompact.makeText(activity, R.string.parent_folder_not_exists, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onFolderNotFound(NorravioPath path) {
    ToastCompact.makeText(activity, R.string.bookmark_folder_not_found, Toast.LENGTH_SHORT).show();
  }
}
