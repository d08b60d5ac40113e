/*
 * Rx callback that shows a toast in the settings host's context confirming that the default app
 * settings were reset.
 */
package norravio.android;

import norravio.android.utils.ToastUtils;
import rx.functions.Action1;

class DefaultAppResetAction implements Action1<Void> {
    final SettingsHost settingsHost;

    DefaultAppResetAction(SettingsHost settingsHost) {
        this.settingsHost = settingsHost;
    }

    @Override
    public void call(Void none) {
        ToastUtils.show(settingsHost.context, R.string.preference_default_app_settings_has_been_reset);
    }
}
