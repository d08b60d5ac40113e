/*
 * Builds a FilePropertiesFragment whose arguments hold either a NorravioObject or an NSSandbox.
 * Both overloads store the value under the same Parcelable key, so whatever reads it must tell the
 * two types apart by the value itself. Each argument is cast to Parcelable, and that cast throws
 * if the object does not implement it.
 */
package norravio.android.v2.ui.fileproperties

import android.os.Bundle
import android.os.Parcelable

import norravio.android.dao.NSSandbox
import norravio.android.dao.NorravioObject

object FilePropertiesFragmentFactory {
    fun newInstance(norravioObject: NorravioObject): FilePropertiesFragment {
        val bundle = Bundle()
        bundle.putParcelable("norravio.android.fragment.extra.FILE_OBJECT", norravioObject as Parcelable)
        val fragment = FilePropertiesFragment()
        fragment.arguments = bundle
        return fragment
    }

    fun newInstance(sandbox: NSSandbox): FilePropertiesFragment {
        val bundle = Bundle()
        bundle.putParcelable("norravio.android.fragment.extra.FILE_OBJECT", sandbox as Parcelable)
        val fragment = FilePropertiesFragment()
        fragment.arguments = bundle
        return fragment
    }
}
