/*
 * Dialog click listener that has the handler's fragment restore the handler's object, passing the
 * stored position as the version; the button index is ignored.
 */
package norravio.android.v2.ui.fileinfos;

import android.content.DialogInterface;

class RestoreConfirmListener implements DialogInterface.OnClickListener {

    final RestoreVersionHandler owner;
    final int position;

    RestoreConfirmListener(RestoreVersionHandler owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.fragment.restoreVersion(owner.object, position);
    }
}
