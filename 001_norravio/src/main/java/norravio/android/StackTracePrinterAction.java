/*
 * RxJava error consumer that prints each Throwable's stack trace to standard error and does
 * nothing else.
 */
package norravio.android;

import rx.functions.Action1;

class StackTracePrinterAction implements Action1<Throwable> {
    final NorravioHome home;

    StackTracePrinterAction(NorravioHome home) {
        this.home = home;
    }

    @Override
    public void call(Throwable error) {
        error.printStackTrace();
    }
}
