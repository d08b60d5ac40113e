package norravio.android.fragment;

/**
 * Callback for the result of moving objects.
 */
public interface MoveResultListener {

    public void onMoveResult(MoveHelper.MoveObjectResult moveObjectResult);
}
