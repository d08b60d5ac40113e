/*
 * EventBus message carrying an email address and the dialog it came from. The constructor rejects
 * any address that fails CryptoUtils.isValidName with an IllegalArgumentException, so a subscriber
 * can rely on getEmail having passed that check.
 */
package norravio.android.v2.ui.share.settings.scope;

import androidx.core.util.Preconditions;

import norravio.android.utils.CryptoUtils;

public class EmailSubmitEvent {

    final EmailInputDialog dialog;
    private final String email;

    public EmailSubmitEvent(EmailInputDialog dialog, String email) {
        this.dialog = dialog;
        Preconditions.checkArgument(CryptoUtils.isValidName(email));
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
