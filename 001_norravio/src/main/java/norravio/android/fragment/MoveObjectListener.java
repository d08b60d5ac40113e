/*
 * Callback that receives a MoveHelper.MoveObjectResult when a move finishes.
 */
package norravio.android.fragment;

public interface MoveObjectListener {
    void onMoveResult(MoveHelper.MoveObjectResult result);
}
