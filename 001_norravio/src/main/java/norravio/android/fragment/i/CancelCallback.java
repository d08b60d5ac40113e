/*
 * Interface that receives a request code and string argument when cancel is clicked.
 */
package norravio.android.fragment.i;

public interface CancelCallback {

    void onCancelClicked(int requestCode, String callbackArg);
}
