/*
 * Declares document file-extension string constants as interface fields that other code can
 * reference directly; PDF and XMIND hold lowercase names without a leading dot.
 */
package norravio.android.common.constants;

public interface DocumentExtensions {

    String FIRST_EXTENSION = "";

    String SECOND_EXTENSION = "";

    String THIRD_EXTENSION = "";

    String FOURTH_EXTENSION = "";

    String PDF = "pdf";

    String FIFTH_EXTENSION = "";

    String XMIND = "xmind";

    String SIXTH_EXTENSION = "";

    String SEVENTH_EXTENSION = "";
}
