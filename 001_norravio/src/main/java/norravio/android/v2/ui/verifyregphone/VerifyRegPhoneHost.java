/*
 * Package-private interface that declares no members, so implementers have nothing to provide.
 */
package norravio.android.v2.ui.verifyregphone;

interface VerifyRegPhoneHost {
}
