/*
 * Collects string pairs and reports completion once the number of distinct keys equals a preset
 * count.
 */
package norravio.android.service;

import java.util.HashMap;
import java.util.Map;

class ParamBag {
    ParamBag() {
    }

    final void put(String key, String value) {
        this.entries.put(key, value);
    }

    final void reset() {
        this.expectedCount = 0;
        this.entries.clear();
    }

    /**
     * A count of zero is never complete, and repeated keys overwrite one another, so an expected
     * count of 2 with keys a and a gives size 1 and stays incomplete.
     */
    final boolean isComplete() {
        return this.expectedCount > 0 && this.expectedCount == this.entries.size();
    }

    final void setExpectedCount(int i) {
        this.expectedCount = i;
    }

    private Map<String, String> entries = new HashMap();
    int expectedCount;
}
