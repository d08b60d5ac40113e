package norravio.android.fragment;

public interface MoveObjectCallback {
    void onMoveResult(MoveObjectFragment.MoveObjectResult moveObjectResult);
}
