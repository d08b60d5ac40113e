/*
 * Builds intents that open PDFActivity with the file and source path as extras. One method starts
 * the activity at once. The other returns the intent with an extra splash-ad flag and leaves
 * launching to the caller. Both use the same literal extra keys, so the activity must read exactly
 * these strings.
 */
package norravio.android.v2.ui.pdf

import android.content.Context
import android.content.Intent

import kotlin.jvm.JvmStatic

import norravio.android.dao.NorravioFile

/**
 * PDFActivity启动器
 * 提供静态方法供Java调用
 */
object PdfActivityLauncher {
    
    @JvmStatic
    fun startPdfActivity(context: Context, file: NorravioFile?, srcPath: String?) {
        val intent = Intent(context, PDFActivity::class.java).apply {
            putExtra("norravio.android.activity.extra.PREVIEWED_NORRAVIO_FILE", file)
            putExtra("norravio.android.activity.extra.PREVIEWED_SRC_FILE", srcPath)
        }
        context.startActivity(intent)
    }
    
    @JvmStatic 
    fun createIntent(context: Context, file: NorravioFile?, srcPath: String?, isFromSplash: Boolean): Intent {
        return Intent(context, PDFActivity::class.java).apply {
            putExtra("norravio.android.activity.extra.PREVIEWED_NORRAVIO_FILE", file)
            putExtra("norravio.android.activity.extra.PREVIEWED_SRC_FILE", srcPath)
            putExtra("norravio.android.activity.extra.IS_FROM_SPLASH_AD", isFromSplash)
        }
    }
}
