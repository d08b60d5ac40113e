/*
 * Callback pair that reports an access change with its MetaData, and a completed share with its
 * PubObject.
 */
package norravio.android.v2.ui.share

import norravio.android.v2.data.MetaData
import norravio.android.v2.data.PubObject

interface ShareCallback {
    fun onAccessChanged(access: Int, metaData: MetaData)

    fun onShareCompleted(metaData: MetaData, pubObject: PubObject)
}
