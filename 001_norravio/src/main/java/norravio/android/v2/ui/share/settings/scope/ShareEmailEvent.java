/*
 * An EventBus payload carrying a validated email and the dialog it came from.
 */
package norravio.android.v2.ui.share.settings.scope;

import androidx.core.util.Preconditions;

import norravio.android.utils.StringHelper;

/**
 * 添加邮箱事件
 */
public class ShareEmailEvent {

    private final String email;
    final AddEmailDialogFragment dialog;

    public ShareEmailEvent(AddEmailDialogFragment dialog, String email) {
        this.dialog = dialog;
        // checkArgument throws IllegalArgumentException for an invalid address, so no event exists
        // with a bad email. The dialog field is already set before the check.
        Preconditions.checkArgument(StringHelper.isValidName(email));
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
