/*
 * On click, clears the screen's earlier subscriptions, then subscribes ResetDefaultAppsAction to
 * an Observable built from ResetDefaultAppsOnSubscribe. The new subscription is kept in
 * preferences.subscriptions.
 */
package norravio.android;

import android.preference.Preference;

import rx.Observable;
import rx.Subscription;

class ResetDefaultAppsClickListener implements Preference.OnPreferenceClickListener {
    final NorravioPreferences preferences;

    ResetDefaultAppsClickListener(NorravioPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        preferences.subscriptions.clear();
        final Subscription sub = Observable.create(new ResetDefaultAppsOnSubscribe(this))
                .subscribe(new ResetDefaultAppsAction(this));
        preferences.subscriptions.add(sub);
        // Returning true marks the click as handled.
        return true;
    }

}
