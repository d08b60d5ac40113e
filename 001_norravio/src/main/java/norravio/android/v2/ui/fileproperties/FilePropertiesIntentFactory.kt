/*
 * Builds an Intent that opens FilePropertiesActivity with a NorravioObject or an NSSandbox as an
 * extra. Both overloads use one extra key, so only the value's type tells them apart. Each value
 * is cast to Parcelable, and that cast throws if the object does not implement it.
 */
package norravio.android.v2.ui.fileproperties

import android.content.Context
import android.content.Intent
import android.os.Parcelable

import norravio.android.dao.NSSandbox
import norravio.android.dao.NorravioObject

object FilePropertiesIntentFactory {
    fun createIntent(context: Context, norravioObject: NorravioObject): Intent {
        val intent = Intent(context, FilePropertiesActivity::class.java)
        intent.putExtra("norravio.android.activity.extra.FILE_OBJECT", norravioObject as Parcelable)
        return intent
    }

    fun createIntent(context: Context, sandbox: NSSandbox): Intent {
        val intent = Intent(context, FilePropertiesActivity::class.java)
        intent.putExtra("norravio.android.activity.extra.FILE_OBJECT", sandbox as Parcelable)
        return intent
    }
}
