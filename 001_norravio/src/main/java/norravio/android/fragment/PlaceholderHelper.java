/*
 * An empty package-private class with no members or behavior.
 */
package norravio.android.fragment;

class PlaceholderHelper {
}
