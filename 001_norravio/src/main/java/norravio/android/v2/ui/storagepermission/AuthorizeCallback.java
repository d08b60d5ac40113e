/*
 * Callback a host implements to learn that storage access was authorized.
 */
package norravio.android.v2.ui.storagepermission;

public interface AuthorizeCallback {
    void onAuthorize();
}
