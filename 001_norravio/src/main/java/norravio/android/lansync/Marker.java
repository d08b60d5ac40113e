/*
 * An empty package-private class with only a no-argument constructor.
 */
package norravio.android.lansync;

class Marker {
    Marker() {}
}
