package norravio.android.fragment;

import norravio.android.common.OperationItem;
import norravio.android.common.OperationTarget;

public interface FileOperationCallback {
    void onStart();

    /**
     * 操作已被取消
     */
    void onCancel();

    /**
     * 单项操作成功
     *
     * @param id     操作类型
     * @param target 操作目标
     */
    void onItemSuccess(int id, boolean blockOperation, OperationTarget target);

    /**
     * 单项操作成功
     *
     * @param id     操作类型
     * @param target 操作目标
     */
    void onItemSuccess(int id, OperationTarget target);

    /**
     * 单项操作成功
     *
     * @param id   操作类型
     * @param item item
     */
    void onItemSuccess(int id, OperationItem item);

    /**
     * 单项操作成功
     *
     * @param id   操作类型
     * @param item item
     */
    void onItemSuccess(int id, boolean blockOperation, OperationItem item);

    /**
     * 操作完成
     */
    void onFinish();
}
