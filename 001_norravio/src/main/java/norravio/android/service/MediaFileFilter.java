/*
 * Accepts non-null, non-directory objects whose file extension FileTypeHelper reports as an image
 * type. Null and directories are rejected before the path is read.
 */
package norravio.android.service;

import norravio.android.common.filter.ObjectFilter;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.v2.util.FileTypeHelper;

class MediaFileFilter implements ObjectFilter {

    @Override
    public boolean accept(NorravioObject object) {
        if (object == null || object instanceof NorravioDirectory) {
            return false;
        } else {
            String ext = object.getPath().getFileExtension();
            return FileTypeHelper.isImageMime(ext);
        }
    }

}
