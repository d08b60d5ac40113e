/*
 * Declares an empty, package-private marker interface with no members.
 */
package norravio.android.v2.service.uploadfiles;

interface UploadMarker {
}
