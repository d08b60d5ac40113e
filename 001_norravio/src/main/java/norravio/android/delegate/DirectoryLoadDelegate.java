package norravio.android.delegate;

import java.util.ArrayList;
import java.util.List;

import norravio.android.common.NorravioPath;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.widget.NsSecurityActionBarActivity;

/**
 * A {@link FileListLoader} under the names the folder-browsing screens use: loads a directory's
 * listing from the local database, then refreshes it from the server.
 */
public class DirectoryLoadDelegate extends FileListLoader {

    /** Told the sub-folders of the loaded directory. */
    public interface OnDirectoriesLoadedListener {
        void onDirectoriesLoaded(List<NorravioDirectory> directories);
    }

    public DirectoryLoadDelegate(NsSecurityActionBarActivity activity,
                                 FileListInfoBoardDelegate infoBoardDelegate) {
        super(activity, infoBoardDelegate);
    }

    public void setListener(OnShowFileItemsListener listener) {
        setOnShowFileItemsListener(listener);
    }

    /** Hands on only the directories of each listing. */
    public void setOnLoadedListener(final OnDirectoriesLoadedListener listener) {
        setOnShowFileItemsListener(new OnShowFileItemsListener() {
            @Override
            public void showFileItems(List<NorravioObject> objects) {
                List<NorravioDirectory> directories = new ArrayList<>();
                for (NorravioObject object : objects) {
                    if (object instanceof NorravioDirectory) {
                        directories.add((NorravioDirectory) object);
                    }
                }
                listener.onDirectoriesLoaded(directories);
            }
        });
    }

    public void load(NorravioPath path, boolean isActivityCreating, boolean isRefresh) {
        startLoadDBTask(path, isActivityCreating, isRefresh);
    }

    public void loadDirectory(NorravioPath path, boolean isActivityCreating, boolean isRefresh) {
        startLoadDBTask(path, isActivityCreating, isRefresh);
    }
}
