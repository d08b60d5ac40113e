/*
 * On a tap of its preference, passes a PlanConstants value through CryptoUtils.buildSignedUrl and
 * opens NSThirdPartyMgrActivity with the resulting URL. Returning true marks the click as handled.
 */
package norravio.android;

import android.preference.Preference;

import norravio.android.utils.CryptoUtils;
import norravio.android.v2.constants.PlanConstants;

class ThirdPartyPreferenceClickListener implements
        Preference.OnPreferenceClickListener {
    final NorravioPreferences preferences;

    ThirdPartyPreferenceClickListener(NorravioPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String thirdPartyMgrUrl = CryptoUtils.buildSignedUrl(PlanConstants.xorDecode(""));
        NSThirdPartyMgrActivity.start(preferences, thirdPartyMgrUrl, true);
        return true;
    }
}
