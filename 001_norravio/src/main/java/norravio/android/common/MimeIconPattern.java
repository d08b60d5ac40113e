/*
 * Pairs a compiled regex with the icon for MIME types it fully matches.
 */
package norravio.android.common;

import java.util.regex.Pattern;

// MIME icon pattern
class MimeIconPattern {
    private final Pattern pattern;
    private final FileIconResolver.MIMEIcon icon;
    public final String regex;

    MimeIconPattern(String p, FileIconResolver.MIMEIcon icon) {
        pattern = Pattern.compile(p);
        regex = p;
        this.icon = icon;
    }

    /**
     * The whole string must match: "image/.*" accepts "image/png" but not "x-image/png".
     */
    final boolean matches(String mime) {
        return pattern.matcher(mime).matches();
    }

    public FileIconResolver.MIMEIcon getIcon() {
        return icon;
    }
}
