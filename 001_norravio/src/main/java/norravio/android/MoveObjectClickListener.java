/*
 * Confirms a copy or move. An unwritable target is rejected, and so is a target equal to the
 * sources' parent. Otherwise a MoveProgressFragment starts and reports back to the activity.
 */
package norravio.android;

import android.view.View;
import android.widget.Toast;

import norravio.android.common.exceptions.FatalException;
import norravio.android.common.utils.ToastCompact;
import norravio.android.fragment.MoveProgressFragment;

class MoveObjectClickListener implements View.OnClickListener {
  final MoveObjectTo to;

  MoveObjectClickListener(MoveObjectTo to) {
    this.to = to;
  }

  @Override
  public void onClick(View v) {
    // A null target skips this permission check and carries on.
    if (to.targetPath != null && !to.targetPath.getPermission().isWritable()) {
      ToastCompact.makeText(to, R.string.hint_no_upload_permission, Toast.LENGTH_SHORT).show();
      return;
    }
    // Only the first source's parent is compared, so all sources are taken to share that parent.
    if (to.sourcePaths.get(0).getParent().equals(to.targetPath)) {
      final int toastId;
      if ("norravio.android.action.COPY_NS_OBJECT"
          .equals(to.action)) {
        toastId = R.string.can_not_copy_to_the_same_path;
      } else if ("norravio.android.action.MOVE_NS_OBJECT"
          .equals(to.action)) {
        toastId = R.string.can_not_move_to_the_same_path;
      } else {
        // An action other than copy or move is treated as fatal.
        throw new FatalException(to.action);
      }
      ToastCompact.makeText(to, toastId, Toast.LENGTH_SHORT).show();
      return;
    }
    MoveProgressFragment frag = MoveProgressFragment
        .newInstance(to.action, to.sourcePaths, to.targetPath);
    frag.setCallback(to);
    frag.show(to.getSupportFragmentManager(), "move_object_progress");
  }
}
