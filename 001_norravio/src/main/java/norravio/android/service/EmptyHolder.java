/*
 * Class with only a package-private no-argument constructor and no state.
 */
package norravio.android.service;

class EmptyHolder {
    EmptyHolder() {
    }
}
