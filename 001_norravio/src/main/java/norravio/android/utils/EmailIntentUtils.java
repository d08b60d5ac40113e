package norravio.android.utils;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents that hand a message to the user's e-mail app.
 */
public final class EmailIntentUtils {

    private EmailIntentUtils() {
    }

    /** A new e-mail to the given address, with its subject and text filled in. */
    public static Intent createIntent(String address, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }
}
