/*
 * Keeps one FileIconResolver, built when this holder class is first initialized, for sharing
 * through sharedInstance.
 */
package norravio.android.common;

final class InstanceHolder {

    final static FileIconResolver sharedInstance = new FileIconResolver();

    private InstanceHolder() {
    }
}
