package norravio.android.x5

import kotlin.jvm.JvmStatic
import norravio.android.dao.NorravioFile
import norravio.android.v2.ui.previewfile.PreviewHost
import norravio.android.v2.ui.previewfile.preview.DefaultPreview
import norravio.android.v2.ui.previewfile.preview.FilePreview
import norravio.android.v2.util.StringSetChecker2

object X5PreviewFactory {
    @JvmStatic
    fun create(previewer: PreviewHost, file: NorravioFile): FilePreview {
        return if(x5Availble(file)) {
            X5Preview(previewer)
        } else {
            DefaultPreview(previewer)
        }
    }

    // X5 is used only when its core is ready, the file is not preview-only and its extension is supported
    private fun x5Availble(file: NorravioFile): Boolean {
        val previewOnly = file.path.permission.isPreviewOnly
        val supported = StringSetChecker2.isInAnySet(file.path.fileExtension)
        return X5Initializer.x5Ready && !previewOnly && supported
    }
}
