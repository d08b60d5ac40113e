package norravio.android.fragment;

import java.util.List;

import norravio.android.common.NorravioPath;

public final class DeleteOutcome {
    private final DeleteObjectsFragment.DeleteObjectsResultEnum result;
    private final List<NorravioPath> paths;

    public DeleteOutcome(DeleteObjectsFragment.DeleteObjectsResultEnum result, List<NorravioPath> paths) {
        this.result = result;
        this.paths = paths;
    }

    public DeleteObjectsFragment.DeleteObjectsResultEnum getResult() {
        return this.result;
    }

    public List<NorravioPath> getPaths() {
        return paths;
    }
}
