/*
 * Holds lowercase extension strings for document formats as interface fields, which Java makes
 * implicitly public, static and final.
 */
package norravio.android.common.constants;

public interface FileTypes {
    String PDF = "pdf";
    String XMIND = "xmind";
    String EPUB = "epub";

    String PLACEHOLDER_TYPE_EXTRA = "";
    String PLACEHOLDER_TYPE_ALTERNATE = "";
    String PLACEHOLDER_TYPE_CUSTOM = "";
    String PLACEHOLDER_TYPE_RESERVED = "";
    String PLACEHOLDER_TYPE_SPARE = "";
    String PLACEHOLDER_TYPE_OTHER = "";
    String PLACEHOLDER_TYPE_ADDITIONAL = "";

}
