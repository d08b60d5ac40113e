/*
 * List item click handler that moves the highlight to the tapped object and then asks the fragment
 * to open it. The fragment's selectedObject field is the shared state: after each click it holds
 * the clicked item, so the next click knows which highlight to clear.
 */
package norravio.android.v2.ui.fileinfos;

import android.view.View;
import android.widget.AdapterView;

import norravio.android.dao.NorravioObject;

class FileItemClickListener implements AdapterView.OnItemClickListener {
    final FileInfosFragment owner;

    FileItemClickListener(FileInfosFragment fileInfosFragment) {
        this.owner = fileInfosFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NorravioObject item = owner.adapter.getItem(position);
        selectItem(item);
        FileInfosFragment.openItem(this.owner, item);
    }

    /**
     * 选中列表项，并取消之前选中的项
     *
     * @param norravioObject 要选中的文件对象
     */
    private void selectItem(NorravioObject norravioObject) {
        FileInfosFragment.setItemHighlighted(this.owner, norravioObject, true);
        this.owner.adapter.refreshItem(norravioObject);

        // Null on the first click, when there is no earlier highlight to clear.
        if (this.owner.selectedObject != null) {
            FileInfosFragment.setItemHighlighted(this.owner, this.owner.selectedObject, false);
            this.owner.adapter.refreshItem(this.owner.selectedObject);
        }
        this.owner.selectedObject = norravioObject;
    }
}
