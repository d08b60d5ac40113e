/*
 * Empty package-private class declaring no fields or methods.
 */
package norravio.android.delegate;

class PlaceholderDelegate {
}
