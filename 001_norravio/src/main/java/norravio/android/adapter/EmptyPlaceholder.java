/*
 * Declares an empty package-private class with no fields or methods.
 */
package norravio.android.adapter;

class EmptyPlaceholder {
}
