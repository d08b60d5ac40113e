/*
 * Declares a package-private class with no fields and an empty constructor.
 */
package norravio.android.dao;

class EmptyDaoPlaceholder {
    EmptyDaoPlaceholder() {
    }
}
