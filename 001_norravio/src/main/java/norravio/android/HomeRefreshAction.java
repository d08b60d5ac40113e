/*
 * Refreshes the home screen only when the incoming flag is true. A false value does nothing, and a
 * null value fails on unboxing.
 */
package norravio.android;

import rx.functions.Action1;

class HomeRefreshAction implements Action1<Boolean> {

    final NorravioHome home;

    HomeRefreshAction(NorravioHome norravioHome) {
        home = norravioHome;
    }

    @Override
    public void call(Boolean hasExp) {
        if (hasExp) {
            home.refresh();
        }
    }
}
