package norravio.android.fragment;

public interface MoveObjectListener {
    void onMoveResult(ObjectMover.MoveObjectResult result);
}
