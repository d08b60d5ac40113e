/*
 * Event carrying an email address and the dialog it came from; the constructor throws
 * IllegalArgumentException when StringHelper.isValidName rejects the address.
 */
package norravio.android.v2.ui.share.settings.scope;

import androidx.core.util.Preconditions;

import norravio.android.utils.StringHelper;

public class InviteEmailEvent {
    private final String email;
    final EmailInputDialog dialog;

    public InviteEmailEvent(EmailInputDialog dialog, String email) {
        this.dialog = dialog;

        Preconditions.checkArgument(StringHelper.isValidName(email));
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
