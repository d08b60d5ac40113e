/*
 * Per-path sync counters for a sync target: active item count, waiting item count and bytes done.
 * Each decrement or subtraction is clamped at zero.
 */
package norravio.android.service;

import norravio.android.common.NorravioPath;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.ObjectDao;

class SyncState {
    final SyncTarget owner;
    final NorravioPath path;

    boolean isDirectory = false;
    int activeCount     = 0;
    int waitingCount    = 0;

    long bytesDone      = 0L;

    SyncState(SyncTarget owner, NorravioPath path) {
        this.owner = owner;
        this.path = path;
        // The root path counts as a directory without a lookup. Any other path counts as a
        // directory only if ObjectDao finds a NorravioDirectory there, so a path with no stored
        // object counts as not a directory.
        if (path.isRoot()) {
            this.isDirectory = true;
        } else {
            this.isDirectory = ObjectDao.findByPath(path) instanceof NorravioDirectory;
        }
    }

    void incrementActive() {
        activeCount++;
    }

    void incrementWaiting() {
        waitingCount++;
    }

    void addBytes(long bytes) {
        this.bytesDone += bytes;
    }

    void decrementWaiting() {
        // Decrement, then clamp: from 0 the count goes to -1 and is reset to 0, so an unmatched
        // decrement never leaves it negative.
        if (--waitingCount < 0) {
            waitingCount = 0;
        }
    }

    void decrementActive() {
        if (--activeCount < 0) {
            activeCount = 0;
        }
    }

    void subtractBytes(long bytes) {
        // Subtracting more than was added leaves zero. For example, subtracting 100 from 40 gives
        // 0 rather than -60.
        this.bytesDone -= bytes;
        if (bytesDone < 0) {
            bytesDone = 0;
        }
    }
}
