/*
 * Subscriber step for resetting default apps. Each emitted item shows a toast on the owner's
 * preferences screen confirming the default app settings were reset.
 */
package norravio.android;

import rx.functions.Action1;

import norravio.android.utils.ToastUtils;

class ResetDefaultAppsAction implements Action1<Void> {
    final ResetDefaultAppsClickListener owner;

    ResetDefaultAppsAction(ResetDefaultAppsClickListener owner) {
        this.owner = owner;
    }

    public void call(Void s) {
        ToastUtils.showToast(owner.preferences, R.string.preference_default_app_settings_has_been_reset);
    }
}
