/*
 * Receives the outcome of a move operation as a MoveHelper.MoveObjectResult.
 */
package norravio.android.fragment;

public interface MoveObjectCallback {
    void onMoveResult(MoveHelper.MoveObjectResult moveObjectResult);
}
