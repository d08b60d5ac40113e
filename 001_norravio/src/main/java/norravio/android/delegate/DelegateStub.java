/*
 * Empty package-private class with no members or behavior.
 */
package norravio.android.delegate;

class DelegateStub {
}
