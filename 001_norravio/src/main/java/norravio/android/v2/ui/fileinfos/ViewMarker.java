/*
 * Marker interface that declares no methods.
 */
package norravio.android.v2.ui.fileinfos;

interface ViewMarker {
}
