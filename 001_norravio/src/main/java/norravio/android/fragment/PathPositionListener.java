package norravio.android.fragment;

import norravio.android.common.NorravioPath;

/**
 * 用于通知列表中某个位置对应的路径
 */
public interface PathPositionListener {

    /**
     * 回调中将传入列表中的 position 和对应的路径
     *
     * @param position 列表中的位置
     * @param path     对应的路径
     */
    void onPathItemSelected(int position, NorravioPath path);
}
