package norravio.android.fragment;

public interface MoveResultCallback {

    void onMoveResult(MoveObjectTask.MoveObjectResult result);

}
