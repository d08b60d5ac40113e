/*
 * Holds a table indexed by TransStatus ordinal that maps RUNNING to 1, ABORT to 2, ERROR to 3 and
 * DONE to 4; any other status keeps 0.
 */
package norravio.android.adapter;

import norravio.android.dao.TransTask;

class TransStatusSwitchMap {
    static final int[] TRANS_STATUS = new int[TransTask.TransStatus.values().length];

    static {
        // Each entry has its own guard, so a NoSuchFieldError for one constant leaves the other
        // entries filled.
        try {
            TRANS_STATUS[TransTask.TransStatus.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            TRANS_STATUS[TransTask.TransStatus.ABORT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            TRANS_STATUS[TransTask.TransStatus.ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            TRANS_STATUS[TransTask.TransStatus.DONE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {

        }
    }
}
