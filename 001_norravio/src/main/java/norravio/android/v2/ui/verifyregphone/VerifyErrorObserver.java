/*
 * Observer for the phone-code request that ignores success and maps errors. An illegal-argument
 * error whose payload equals one decoded string shows the phone error, one that equals another
 * shows the invalid-code error, and any other payload ends with no view call.
 */
package norravio.android.v2.ui.verifyregphone;

import norravio.android.common.exceptions.RequestException;
import norravio.android.utils.json.JsonArray;
import norravio.android.v2.ui.fileinfos.StringDecoder;

import rx.Observer;

class VerifyErrorObserver implements Observer<Void> {
    final VerifyRegPhonePresenter presenter;

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(Void r1) {
    }

    VerifyErrorObserver(VerifyRegPhonePresenter verifyRegPhonePresenter) {
        this.presenter = verifyRegPhonePresenter;
    }

    @Override
    public void onError(Throwable th) {
        if (th instanceof RequestException) {
            RequestException requestException = (RequestException) th;
            if (requestException.isIllegalArgument()) {
                if (StringDecoder.decodeString("").equals(requestException.getPayload())) {
                    this.presenter.view.showPhoneError();
                    return;
                } else {
                    if (JsonArray.decode("").equals(requestException.getPayload())) {
                        this.presenter.view.showInvalidCode();
                        return;
                    }
                    return;
                }
            }
        }
        // Reached for errors that are not RequestException and for request errors that are not
        // illegal-argument ones.
        this.presenter.handleError(th);
    }
}
