/*
 * Builds the intents that open CreateSandboxActivity, either with the share flag or for uploading
 * an external URI, optionally into a target directory. The extra keys are string literals, so the
 * activity has to read exactly these strings. Both upload builders end in
 * createUploadIntentForDirectory.
 */
package norravio.android.v2.ui.sandbox

import android.content.Context
import android.content.Intent
import android.net.Uri
import norravio.android.dao.NorravioDirectory

object CreateSandboxIntents {

    fun createShareSandboxIntent(context: Context, isShareSandbox: Boolean): Intent {
        val intent = Intent(context, CreateSandboxActivity::class.java)
        intent.putExtra("norravio.android.activity.extra.IS_SHARE_SANDBOX", isShareSandbox)
        return intent
    }

    /**
     * 从外部上传文件时创建沙箱
     */
    fun createUploadIntent(context: Context, uri: Uri): Intent {
        // Passes a null target, so only the URI extra is set.
        return createUploadIntentForDirectory(context, null, uri)
    }

    /**
     * 在某个目录下从外部上传文件时创建沙箱
     */
    fun createUploadIntentForDirectory(context: Context, target: NorravioDirectory?, uri: Uri): Intent {
        val intent = Intent(context, CreateSandboxActivity::class.java)
        // With no target, the directory extra is left out entirely instead of being stored as
        // null.
        if (target != null) {
            intent.putExtra(
                    "norravio.android.activity.extra.UPLOAD_TARGET_DIRECTORY", target)
        }
        intent.putExtra(
                "norravio.android.activity.extra.UPLOAD_DIRECTORY_URI", uri)
        return intent
    }

}
