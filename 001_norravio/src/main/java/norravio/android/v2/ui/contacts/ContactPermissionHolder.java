/*
 * Lets a contact row's sandbox permission be read and replaced.
 */
package norravio.android.v2.ui.contacts;

import norravio.android.dao.NSSandbox;

public interface ContactPermissionHolder {
    NSSandbox.Permission getPermission();
    void setPermission(NSSandbox.Permission p);
}
