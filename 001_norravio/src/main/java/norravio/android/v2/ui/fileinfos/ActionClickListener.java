/*
 * Forwards every click on the view it is attached to straight to the owning fragment, which then
 * opens its action menu.
 */
package norravio.android.v2.ui.fileinfos;

import android.view.View;

class ActionClickListener implements View.OnClickListener{
    final FileInfosFragment fragment;

    ActionClickListener(FileInfosFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showActionMenu();
    }
}
