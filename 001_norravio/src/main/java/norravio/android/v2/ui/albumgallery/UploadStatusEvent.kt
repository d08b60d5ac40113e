/*
 * Event-bus message whose flag carries a page's uploaded state.
 */
package norravio.android.v2.ui.albumgallery

class UploadStatusEvent(val show: Boolean)
