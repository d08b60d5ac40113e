package norravio.android.common;

/**
 * Base64 under the name some callers use; the coding is Base64Coder's.
 */
public final class Base64Encoder extends Base64Coder {

    private Base64Encoder() {
    }
}
