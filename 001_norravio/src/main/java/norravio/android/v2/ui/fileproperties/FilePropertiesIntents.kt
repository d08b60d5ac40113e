package norravio.android.v2.ui.fileproperties

import android.content.Context
import android.content.Intent
import norravio.android.dao.NSSandbox
import norravio.android.dao.NorravioObject

object FilePropertiesIntents {

    /**
     * Get an intent which lead to [FilePropertiesActivity].
     *
     * @param sandbox The [NSSandbox] to show.
     */
    fun newIntent(context: Context, sandbox: NSSandbox): Intent =
            Intent(context, FilePropertiesActivity::class.java).apply {
                putExtra("norravio.android.activity.extra.FILE_OBJECT", sandbox)
            }

    /**
     * Get an intent which lead to [FilePropertiesActivity].
     *
     * @param file The [NorravioObject] to show.
     */
    fun newIntent(context: Context, file: NorravioObject): Intent =
            Intent(context, FilePropertiesActivity::class.java).apply {
                putExtra("norravio.android.activity.extra.FILE_OBJECT", file)
            }
}
