/*
 * Declares an empty package-private class with no members or behavior.
 */
package norravio.android.fragment;

class EmptyMarker {}
