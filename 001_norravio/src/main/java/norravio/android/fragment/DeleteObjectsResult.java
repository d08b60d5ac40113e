/*
 * Immutable pairing of a delete outcome with the list of paths that was requested. The list
 * reference is stored as given, so the creator and the holder share the same list.
 */
package norravio.android.fragment;

import java.util.List;

import norravio.android.common.NorravioPath;

/**
 * 删除对象的结果.
 *
 */
public final class DeleteObjectsResult {
    // 删除时的结果
    private final DeleteObjectsAsyncTaskFragment.DeleteObjectsResultEnum result;
    // 要删除的路径
    private final List<NorravioPath> paths;

    public DeleteObjectsResult(DeleteObjectsAsyncTaskFragment.DeleteObjectsResultEnum result, List<NorravioPath> paths) {
        this.result = result;
        this.paths = paths;
    }

    public DeleteObjectsAsyncTaskFragment.DeleteObjectsResultEnum getResult() {
        return result;
    }

    public List<NorravioPath> getPaths() {
        return paths;
    }
}
