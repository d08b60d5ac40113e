package norravio.android.v2.util;

/**
 * The sandbox id and magic as the server's query parameters take them (hexadecimal).
 */
public final class EmailValidator {

    private EmailValidator() {
    }

    public static String encodeSandboxId(Long sandboxId) {
        return SandboxParams.sandboxIdParam(sandboxId);
    }

    public static String encodeMagic(Long magic) {
        return SandboxParams.magicParam(magic);
    }
}
