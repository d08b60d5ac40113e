/*
 * Compares stored entries against an expected count: isFinished is true only when count is
 * positive and the map holds exactly that many distinct keys, so saving one key twice counts once.
 */
package norravio.android.service;

import java.util.HashMap;
import java.util.Map;

class ProgressTracker {
    int count;
    private Map<String, String> hashMap = new HashMap<>();

    final void save(String key, String value) {
        this.hashMap.put(key, value);
    }

    final void reset() {
        this.count = 0;
        this.hashMap.clear();
    }

    final boolean isFinished() {
        return this.count > 0 && this.count == this.hashMap.size();
    }

    final void setCount(int count) {
        this.count = count;
    }
}
