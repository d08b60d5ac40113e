/*
 * Declares no members; an empty package-private interface.
 */
package norravio.android.v2.ui.signup;

interface SignUpMarker {
}
