/*
 * Holds one shared FileIconResolver, created when this holder class is first initialized.
 */
package norravio.android.common;

final class MimeIconHolder {
    static final FileIconResolver instance = new FileIconResolver();

    private MimeIconHolder() {}
}
