/*
 * Accepts an object only if it is a non-null NorravioFile directly under the root, in an eligible
 * sandbox, marked as an image, and also accepted by the shared AppSettingsHolder.fileFilter.
 */
package norravio.android.common.filter;

import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.utils.AppSettingsHolder;
import norravio.android.utils.SandboxUtils;

public class ImageFileFilter implements ObjectFilter {

    @Override
    public boolean accept(NorravioObject file) {
        // The && chain short-circuits, so the null checks run before any getPath call.
        return file != null
                && file.getPath() != null
                && file instanceof NorravioFile
                && file.getPath().getParent().isRoot()
                && SandboxUtils.isSandboxEligible(file.getPath().getSandbox())
                && ((NorravioFile) file).isImage()
                && AppSettingsHolder.fileFilter.accept(file);
    }
}
