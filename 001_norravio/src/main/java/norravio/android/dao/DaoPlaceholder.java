package norravio.android.dao;

/**
 * Declares no fields or methods and is visible only within this package.
 */
class DaoPlaceholder {
}
