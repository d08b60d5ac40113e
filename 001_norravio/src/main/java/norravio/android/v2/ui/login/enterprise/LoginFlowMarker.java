/*
 * Empty package-private interface that declares no methods.
 */
package norravio.android.v2.ui.login.enterprise;

interface LoginFlowMarker {
}
