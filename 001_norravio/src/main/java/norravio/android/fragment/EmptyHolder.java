/*
 * Empty class with no fields or methods.
 */
package norravio.android.fragment;

class EmptyHolder {
}
