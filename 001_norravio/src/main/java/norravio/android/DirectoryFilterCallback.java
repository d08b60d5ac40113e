/*
 * Object-list callback that keeps only the NorravioDirectory entries of a loaded list, in their
 * original order. It hands that filtered list to SendToNorravio.access$2900 together with the
 * owning SendToNorravio.
 */
package norravio.android;

import java.util.ArrayList;
import java.util.List;

import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.ObjectListCallback;

class DirectoryFilterCallback implements ObjectListCallback {
    final SendToNorravio sendToNorravio;

    DirectoryFilterCallback(SendToNorravio sendToNorravio) {
        this.sendToNorravio = sendToNorravio;
    }

    @Override
    public void onObjectsLoaded(List<NorravioObject> norravioObjects) {
        // Sized to the whole input as an upper bound; an empty or directory-free input still
        // passes on an empty list.
        List<NorravioDirectory> norravioDirectories = new ArrayList<>(norravioObjects.size());
        for (NorravioObject norravioObject : norravioObjects) {
            if (norravioObject instanceof NorravioDirectory) {
                norravioDirectories.add((NorravioDirectory) norravioObject);
            }
        }
        SendToNorravio.access$2900(sendToNorravio, norravioDirectories);
    }
}
