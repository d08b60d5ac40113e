/*
 * Carries a dialog's result code, request code, message and extras, for example as posted on
 * EventBus by DialogResultClickListener. Only this package can construct it, and there are no
 * setters, so values stay as constructed.
 */
package norravio.android.fragment;

import android.os.Bundle;

public class DialogResultEvent {
    private int    resultCode;
    private int    requestCode;
    private String message;
    private Bundle extras;

    DialogResultEvent(int resultCode, int requestCode, String message, Bundle extras) {
        this.resultCode =  resultCode;
        this.requestCode = requestCode;
        this.message = message;
        this.extras = extras;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getMessage() {
        return message;
    }

    public Bundle getExtras() {
        return extras;
    }
}
