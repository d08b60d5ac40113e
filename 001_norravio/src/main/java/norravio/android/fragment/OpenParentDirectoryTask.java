package norravio.android.fragment;

import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.delegate.DelegateStrings;
import norravio.android.task.SafeAsyncTask;

class OpenParentDirectoryTask extends SafeAsyncTask<NorravioObject, Void, NorravioDirectory> {
    final SearchDialogFragment owner;

    OpenParentDirectoryTask(SearchDialogFragment fragment) {
        owner = fragment;
    }

    @Override
    protected NorravioDirectory runTask(NorravioObject... norravioObjectArr) throws Exception {
        NorravioObject norravioObject = norravioObjectArr[0];
        DelegateStrings.refreshObject(norravioObject);
        return ObjectDao.getDirectory(norravioObject.getPath().getParent());
    }

    @Override
    protected void onResult(NorravioDirectory norravioDirectory) {
        super.onResult(norravioDirectory);
        if (owner.directoryListener != null) {
            owner.directoryListener.onDirectorySelected(norravioDirectory);
        }
        owner.dismiss();
    }
}
