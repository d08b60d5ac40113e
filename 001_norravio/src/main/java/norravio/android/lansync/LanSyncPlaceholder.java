/*
 * Declares an empty package-private class with no members or behavior.
 */
package norravio.android.lansync;

class LanSyncPlaceholder {}
