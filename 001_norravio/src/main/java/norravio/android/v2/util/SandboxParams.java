package norravio.android.v2.util;

/**
 * The sandbox query parameters of the server calls, as text.
 */
public final class SandboxParams {

    private SandboxParams() {
    }

    public static String sandboxIdParam(long sandboxId) {
        return Long.toString(sandboxId);
    }

    public static String magicParam(long magic) {
        return Long.toString(magic);
    }
}
