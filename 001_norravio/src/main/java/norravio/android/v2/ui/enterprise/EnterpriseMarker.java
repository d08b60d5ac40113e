/*
 * Package-private interface with no members, implemented nowhere in these files.
 */
package norravio.android.v2.ui.enterprise;

interface EnterpriseMarker {
}
