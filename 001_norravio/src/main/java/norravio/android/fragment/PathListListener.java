package norravio.android.fragment;

import java.util.List;

import norravio.android.common.NorravioPath;

/**
 * <code>PathListListener</code> 用于接收路径列表.
 */
public interface PathListListener {

    /**
     * 传入路径列表对相关操作进行处理
     *
     * @param paths 路径列表
     */
    void onPathsSelected(List<NorravioPath> paths);
}
