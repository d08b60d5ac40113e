/*
 * An empty package-private marker interface that declares no methods.
 */
package norravio.android.v2.ui.login.passcode;

interface DialogMarker {
}
