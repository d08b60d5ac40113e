/*
 * Empty interface with no methods, usable only as a type marker.
 */
package norravio.android.v2.ui.bookmarks;

public interface BookmarkMarker {
}
