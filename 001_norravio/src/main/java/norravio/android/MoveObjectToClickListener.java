/*
 * Runs when the copy or move screen's confirm button is pressed. It rejects a write-protected
 * target, and a target equal to the sources' parent, each with a toast. Otherwise it opens the
 * progress dialog that carries out the operation.
 */
package norravio.android;

import android.view.View;

import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.utils.ToastCompact;
import norravio.android.fragment.MoveObjectProgressDialog;

class MoveObjectToClickListener implements View.OnClickListener {
    final MoveObjectTo to;

    MoveObjectToClickListener(MoveObjectTo to) {
        this.to = to;
    }

    @Override
    public void onClick(View v) {
        // The permission check runs first and only for a non-null target, so a read-only target
        // never reaches the dialog.
        if (to.targetPath != null
                && !to.targetPath.getPermission().isWritable()) {
            ToastCompact.makeText(to, R.string.hint_no_upload_permission, 0).show();
            return;
        }

        // Only the first source's parent is compared, so sourcePaths must not be empty.
        NorravioPath dest = to.sourcePaths.get(0).getParent();
        if (dest.equals(to.targetPath)) {
            int res;
            if ("norravio.android.action.COPY_NS_OBJECT".equals(to.action)) {
                res = R.string.can_not_copy_to_the_same_path;
            } else if ("norravio.android.action.MOVE_NS_OBJECT".equals(to.action)) {
                res = R.string.can_not_move_to_the_same_path;
            } else {
                // Any action other than the copy or move action string is treated as a fatal
                // error.
                throw new FatalException(to.action);
            }
            ToastCompact.makeText(to, res, 0).show();
            return;
        }

        MoveObjectProgressDialog dialog = MoveObjectProgressDialog
                .newInstance(to.action, to.sourcePaths, to.targetPath);

        // The activity receives the dialog's progress callbacks.
        dialog.setProgressListener(to);

        dialog.show(to.getSupportFragmentManager(), "move_object_progress");
    }
}
