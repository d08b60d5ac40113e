/*
 * Callback interface that receives one MoveHelper.MoveObjectResult.
 */
package norravio.android.fragment;

public interface MoveResultCallback {

    void onMoveResult(MoveHelper.MoveObjectResult result);

}
