/*
 * Accepts only non-null objects that are not directories and whose path extension MimeTypeHelper
 * classes as audio; null input, directories and any other extension are rejected.
 */
package norravio.android.service;

import norravio.android.common.filter.ObjectFilter;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.v2.util.MimeTypeHelper;

class DocumentFileFilter implements ObjectFilter {
    @Override // norravio.android.common.filter.ObjectFilter
    public boolean accept(NorravioObject norravioObject) {
        return (norravioObject == null || (norravioObject instanceof NorravioDirectory) || !MimeTypeHelper.isAudioExtension(norravioObject.getPath().getFileExtension())) ? false : true;
    }
}
