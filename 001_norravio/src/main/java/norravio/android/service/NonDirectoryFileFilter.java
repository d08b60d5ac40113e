/*
 * Accepts only non-null, non-directory objects whose file extension FileTypeHelper reports as a
 * video type; everything else, including null, is rejected.
 */
package norravio.android.service;

import norravio.android.common.filter.ObjectFilter;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.v2.util.FileTypeHelper;

class NonDirectoryFileFilter
implements ObjectFilter {
    @Override
    public boolean accept(NorravioObject norravioObject) {
        if (norravioObject != null && !(norravioObject instanceof NorravioDirectory)) {
            return FileTypeHelper.isVideoMime(norravioObject.getPath().getFileExtension());
        }
        return false;
    }
}
