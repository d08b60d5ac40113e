/*
 * Builds a ShareDialog whose arguments bundle carries the given MetaData.
 */
package norravio.android.v2.ui.share

import android.os.Bundle
import android.os.Parcelable
import norravio.android.common.Preconditions2
import norravio.android.v2.data.MetaData

/**
 * 分享dialog工厂
 */
class ShareDialogFactory private constructor() {
    fun newInstance(data: MetaData): ShareDialog {
        // Both data and data.path go through Preconditions2.checkNotNull before any bundle is
        // built.
        Preconditions2.checkNotNull(data)
        Preconditions2.checkNotNull(data.path)
        val arguments = Bundle()
        // The cast means a MetaData that is not Parcelable throws ClassCastException here.
        arguments.putParcelable("norravio.android.dialog.key.SHARED_NORRAVIO_OBJECT", data as Parcelable)
        val shareDialog = ShareDialog()
        shareDialog.arguments = arguments
        return shareDialog
    }
}
