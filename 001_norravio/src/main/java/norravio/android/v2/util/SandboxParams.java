package norravio.android.v2.util;

/**
 * The sandbox query parameters of the server calls, as text (hexadecimal, as the server reads them).
 */
public final class SandboxParams {

    private SandboxParams() {
    }

    public static String sandboxIdParam(long sandboxId) {
        return Long.toHexString(sandboxId);
    }

    public static String magicParam(long magic) {
        return Long.toHexString(magic);
    }
}
