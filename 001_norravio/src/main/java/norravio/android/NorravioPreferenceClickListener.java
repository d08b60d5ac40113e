/*
 * Opens NSThirdPartyMgrActivity with a signed URL when the preference is clicked.
 */
package norravio.android;

import android.preference.Preference;

import norravio.android.delegate.ObjectActionDispatcher;
import norravio.android.utils.CryptoUtils;

class NorravioPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final NorravioPreferences preferences;
    NorravioPreferenceClickListener(NorravioPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The address resolved by ObjectActionDispatcher is signed by CryptoUtils before it is
        // passed on.
        String url =
                CryptoUtils.buildSignedUrl(ObjectActionDispatcher.resolve(""));
        NSThirdPartyMgrActivity.start(preferences,
                url,
                true);
        // Returning true marks the click as handled, so no default click handling follows.
        return true;
    }
}
