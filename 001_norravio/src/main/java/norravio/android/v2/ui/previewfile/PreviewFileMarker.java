/*
 * Declares an empty package-private interface with no methods, usable only as a type tag.
 */
package norravio.android.v2.ui.previewfile;

interface PreviewFileMarker {
}
