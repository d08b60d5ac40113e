/*
 * Listener notified either of a general update or of one changed object.
 */
package norravio.android.receiver;

import norravio.android.dao.NorravioObject;

public interface ObjectListener {
    void onUpdate();
    void onObjectChanged(NorravioObject object);
}
