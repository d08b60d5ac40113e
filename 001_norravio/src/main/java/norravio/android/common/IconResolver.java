package norravio.android.common;

/**
 * The file-type icons under the name the provider and adapters use; the same resolver as FileIconResolver.
 */
public class IconResolver extends FileIconResolver {

    private IconResolver() {
    }

    public static FileIconResolver getInstance() {
        return MimeIconHolder.instance;
    }
}
