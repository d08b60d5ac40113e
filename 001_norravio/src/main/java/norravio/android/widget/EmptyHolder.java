/*
 * Empty package-private class with no fields or methods.
 */
package norravio.android.widget;

class EmptyHolder {
}
