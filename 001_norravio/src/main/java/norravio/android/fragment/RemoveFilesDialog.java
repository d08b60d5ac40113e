package norravio.android.fragment;

import java.util.ArrayList;
import java.util.List;

import norravio.android.common.NorravioPath;

/**
 * The galleries' remove dialog: deletes the paths with progress, as {@link DeleteObjectsDialogFragment}
 * does, and hands the removed paths to a {@link PathListListener}.
 */
public class RemoveFilesDialog extends DeleteObjectsDialogFragment {

    public static RemoveFilesDialog newInstance(ArrayList<NorravioPath> paths) {
        RemoveFilesDialog dialog = new RemoveFilesDialog();
        dialog.setArguments(DeleteObjectsDialogFragment.newInstance(paths).getArguments());
        return dialog;
    }

    public RemoveFilesDialog setPathListener(final PathListListener listener) {
        setOnDeleteFinishListener(new OnDeleteFinishListener() {
            @Override
            public void onDeleteFinish(List<NorravioPath> nsPathList) {
                listener.onPathsSelected(nsPathList);
            }
        });
        return this;
    }

    public RemoveFilesDialog setCallback(PathListListener listener) {
        return setPathListener(listener);
    }
}
