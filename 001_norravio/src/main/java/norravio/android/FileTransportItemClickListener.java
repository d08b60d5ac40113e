/*
 * When a row in the transfer list is tapped, it looks up that row's TransferTask and asks the list
 * screen to show that task's target.
 */
package norravio.android;

import android.view.View;
import android.widget.AdapterView;

import norravio.android.dao.TransferTask;

class FileTransportItemClickListener implements AdapterView.OnItemClickListener {

    final FileTransportList transportList;

    FileTransportItemClickListener(FileTransportList transList) {
        this.transportList = transList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relies on every item in the adapter being a TransferTask, since the cast fails
        // otherwise.
        TransferTask task = (TransferTask) transportList.transAdapter.getItem(position);
        transportList.showTransferTarget(task);
    }
}
