/*
 * An empty package-private class that holds no state or behavior beyond its constructor.
 */
package norravio.android.common.sort;

class SortPlaceholder {
    
    SortPlaceholder() {}
}
