package norravio.android.fragment;

/**
 * <code>MoveResultListener2</code> 用于获取移动项的结果.
 */

public interface MoveResultListener2 {

    /**
     * 处理移动的结果
     * @param result 返回的结果
     */
    void onMoveResult(MoveHelper.MoveObjectResult result);
}
