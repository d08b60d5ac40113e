/*
 * A singleton that gives the session account-style names. Most of its getters and setters forward
 * to AppSession methods, which reach AppPreferences; the rest read or write boolean flags in the
 * shared preferences. It holds no state of its own, so this instance and AppSession's separate
 * instance see the same data.
 */
package norravio.android;

/**
 * The signed-in account under the name the account, provider and settings code use; the same session as
 * AppSession.
 */
public class AccountManager2 extends AppSession {

    private static final AccountManager2 INSTANCE = new AccountManager2();

    private AccountManager2() {
    }

    public static AccountManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * getAccountName and getUserAccount both return the display name.
     */
    public String getAccountName() {
        return getDisplayName();
    }

    /**
     * Returns the session token held by AppPreferences.
     */
    public String getAccountPassword() {
        return getToken();
    }

    public String getUsername() {
        return getUserName();
    }

    public String getUserAccount() {
        return getDisplayName();
    }

    public String getUserId() {
        // Read straight from the shared preferences; null when no user id is stored.
        return getPreferences().getString("user_id", null);
    }

    public String getSecretKey() {
        String key = getPreferences().getString("secret_key", null);
        return key == null ? "" : key;
    }

    public void setSandboxName(String name) {
        setDefaultSandboxName(name);
    }

    public void setUploadEnabled(boolean enabled) {
        setPhotoAutoBackup(enabled);
    }

    public void setAutoSyncVideo(boolean enabled) {
        setVideoAutoBackup(enabled);
    }

    public boolean getAutoSync() {
        return flag("auto_sync", false);
    }

    public void setAutoSync(boolean value) {
        putFlag("auto_sync", value);
    }

    public boolean isMobileNetworkFavorite() {
        return flag("mobile_network_favorite", false);
    }

    public void setMobileNetworkFavorite(boolean value) {
        // Stores the flag and also sets the favourite Wi-Fi-only setting to its opposite: true
        // here turns Wi-Fi-only off, and false turns it on.
        putFlag("mobile_network_favorite", value);
        setFavoriteWifiOnly(!value);
    }

    public boolean isContactSyncEnabled() {
        return flag("contact_sync_enabled", false);
    }

    public void setContactSyncEnabled(boolean value) {
        putFlag("contact_sync_enabled", value);
    }

    public void setPreferenceValue(boolean value) {
        putFlag("preference_value", value);
    }

    public boolean isPhoneVerified() {
        return flag("phone_verified", false);
    }

    public void setPhoneVerified(boolean value) {
        putFlag("phone_verified", value);
    }

    public boolean isPhoneVerifyExempt() {
        return flag("phone_verify_exempt", false);
    }

    public boolean needsUnlock() {
        return flag("needs_unlock", false);
    }

    public void setNeedsUnlock(boolean value) {
        putFlag("needs_unlock", value);
    }

    public boolean needsPasscode() {
        // True only when a passcode is both enabled and present; a lock that is enabled with no
        // code stored gives false.
        return prefs().isPassCodeEnabled() && prefs().hasPassCode();
    }

    public boolean isOpenInPlaceDisabled() {
        return flag("open_in_place_disabled", false);
    }

    public boolean isNetworkErrorHintEnabled() {
        // The only flag in this class that defaults to true, so the hint shows until the flag is
        // stored as false.
        return flag("network_error_hint_enabled", true);
    }

    public boolean isAlwaysOpenWithOtherApp() {
        return prefs().isAlwaysOpenWithThirdParty();
    }

    public boolean isAccountRemovalLocked() {
        return flag("account_removal_locked", false);
    }

    public boolean isAcceptThirdPartyNetwork() {
        return flag("accept_third_party_network", false);
    }

    public boolean hasGroupFeatures() {
        return flag("group_features", false);
    }
}
