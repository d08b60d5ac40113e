/*
 * Package-private class with only an empty no-argument constructor.
 */
package norravio.android.v2.ui.upgradeaccount;

class UpgradeAccountPlaceholder {
    UpgradeAccountPlaceholder() {
    }
}
