package norravio.android.fragment.i;

public interface OkCallback {

    /**
     * Callback to be executed when OK button is pressed.
     *
     * @param requestCode the request code passed in newInstance
     * @param callbackArg the arg passed in newInstance
     */
    void onOkClicked(int requestCode, String callbackArg);
}
