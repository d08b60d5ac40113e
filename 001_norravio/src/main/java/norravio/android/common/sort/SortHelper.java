/*
 * Package-private class that declares no fields or methods.
 */
package norravio.android.common.sort;

class SortHelper {
}
