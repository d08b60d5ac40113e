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

    /** Hands an image to another app together with a line of text. */
    public static Intent createSendIntent(String text, Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** Opens a local image in an app that shows images. */
    public static Intent createViewIntent(java.io.File image) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUtils2.getUriForFileCompat(image), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
