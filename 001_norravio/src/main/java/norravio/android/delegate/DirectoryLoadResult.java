package norravio.android.delegate;

import java.util.List;

import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;

/** A directory listing's result under the name the file-info screen's loader uses: a {@link LoadResult}. */
public class DirectoryLoadResult extends LoadResult {

    public DirectoryLoadResult(int status, NorravioDirectory directory, List<NorravioObject> objects) {
        super(status, directory, objects);
    }
}
