/*
 * Exposes an OnlyOfficeFragment's webView as a bound mutable property reference: get and set read
 * and write that field on the receiver, and the owner is reported as the OnlyOfficeFragment class.
 */
package norravio.android.v2.ui.previewfile

import android.webkit.WebView
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import norravio.android.v2.ui.albumbackup.AlbumBackupStrings
import norravio.android.v2.ui.share.ShareStrings

/**
 * Property class for onlyoffice webview
 */
internal class CanNotBackProperty(fragment: OnlyOfficeFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return (receiver as OnlyOfficeFragment).webView
    }

    /**
     * The cast has no null check, so a null or non-WebView value throws instead of being stored.
     */
    override fun set(value: Any?) {
        (receiver as OnlyOfficeFragment).webView = value as WebView
    }

    override val name: String
        get() = AlbumBackupStrings.decode("")

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(OnlyOfficeFragment::class.java)
    }

    override fun getSignature(): String {
        return ShareStrings.decode("")
    }
}
