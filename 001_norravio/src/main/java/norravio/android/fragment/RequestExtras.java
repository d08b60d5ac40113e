/*
 * Pairs a request code with a Bundle of extras. The constructor is package-private, and both
 * values are exposed through getters.
 */
package norravio.android.fragment;

import android.os.Bundle;

import norravio.android.dao.StringDecoder;
import norravio.android.v2.util.ErrorStrings;

public class RequestExtras {
    private int requestCode;
    private Bundle extras;

    RequestExtras(int requestCode, Bundle extras) {
        this.requestCode = requestCode;
        this.extras = extras;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public Bundle getExtras() {
        return extras;
    }

    /**
     * Joins text from two decode helpers with the request code and the extras, and closes the
     * result with a brace.
     */
    @Override
    public String toString() {
        return  ErrorStrings.decodeString((Object) "") +
                requestCode + StringDecoder.decodeString("") +
                extras +
                '}';
    }
}
