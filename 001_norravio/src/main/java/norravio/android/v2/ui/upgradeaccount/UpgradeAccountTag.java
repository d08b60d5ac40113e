/*
 * Declares an empty package-private interface with no methods or constants.
 */
package norravio.android.v2.ui.upgradeaccount;

interface UpgradeAccountTag {
}
