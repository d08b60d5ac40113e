/*
 * Holds a delete result from DeleteObjectsAsyncTaskFragment and the paths it concerns in final
 * fields. The list is stored and returned as given, so callers share one list instance.
 */
package norravio.android.fragment;

import java.util.List;

import norravio.android.common.NorravioPath;

public final class DeleteOutcome {
    private final DeleteObjectsAsyncTaskFragment.DeleteObjectsResultEnum result;
    private final List<NorravioPath> paths;

    public DeleteOutcome(DeleteObjectsAsyncTaskFragment.DeleteObjectsResultEnum result, List<NorravioPath> paths) {
        this.result = result;
        this.paths = paths;
    }

    public DeleteObjectsAsyncTaskFragment.DeleteObjectsResultEnum getResult() {
        return this.result;
    }

    public List<NorravioPath> getPaths() {
        return paths;
    }
}
