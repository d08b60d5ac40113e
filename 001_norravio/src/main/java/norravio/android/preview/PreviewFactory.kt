/*
 * Chooses how a file is previewed. The document reader engine is used when it is loaded, the
 * file's permission is neither preview-only nor preview-write, and its extension is openable;
 * otherwise a web preview is used. Each choice is recorded through ToastHelper.
 */
package norravio.android.preview

import com.tencent.tbs.reader.TbsFileInterfaceImpl
import norravio.android.dao.NorravioFile
import norravio.android.utils.ToastHelper
import norravio.android.v2.ui.previewfile.PreviewFileFragment
import norravio.android.v2.ui.previewfile.webview.PreviewItem
import norravio.android.v2.ui.previewfile.webview.WebPreviewPresenter
import norravio.android.v2.util.FileExtensionSets

object PreviewFactory {

    @JvmStatic
    fun createPreview(p:PreviewFileFragment, file: NorravioFile): PreviewItem {
        if(canPreviewInTbs(file)){
            // The second argument is false on the engine path and true on the web path.
            ToastHelper.getInstance().recordPreview(file.path.fileExtension, false)
            return TbsPreviewer(p)
        }
        ToastHelper.getInstance().recordPreview(file.path.fileExtension, true)
        return WebPreviewPresenter(p)
    }

    @JvmStatic
    fun canPreviewInTbs(file: NorravioFile): Boolean{
        var permission = file.path.permission
        var tag = permission.isPreviewOnly || permission.isPreviewWrite
        var extension = FileExtensionSets.isOpenableFileExtension(file.path.fileExtension)
        return TbsFileInterfaceImpl.isEngineLoaded()&&!tag&&extension
    }
}
