package norravio.android.delegate.action;

import android.app.Activity;

import norravio.android.MoveObjectToIndex;
import norravio.android.dao.NorravioObject;

/**
 * 将对象移动到另一个目录：打开目标目录选择界面
 */
public class MoveOperation
        extends BaseActionDelegate {

    public MoveOperation(NorravioObject object, Activity activity) {
        super(object, activity);
    }

    /** Nothing to prepare: the destination is chosen on the next screen */
    @Override
    public void prepare() {
    }

    @Override
    public void execute() {
        MoveObjectToIndex.startMove(activity, getObject().getPath());
    }
}
