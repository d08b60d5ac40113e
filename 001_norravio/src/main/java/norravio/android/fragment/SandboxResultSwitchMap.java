/*
 * Empty package-private class with no fields, methods or behavior.
 */
package norravio.android.fragment;

class SandboxResultSwitchMap {
}
