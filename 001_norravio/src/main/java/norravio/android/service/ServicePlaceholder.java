/*
 * Declares an empty package-private class that has no members or behavior.
 */
package norravio.android.service;

class ServicePlaceholder {
}
