/*
 * Names four custom permission strings as constants, each prefixed with the application id. They
 * cover push providers, push message processing and MiPush receiving, so code can refer to them by
 * constant.
 */
package norravio.android;

public final class PushPermissions {
    public static final String PUSH_PROVIDER_PERMISSION = "norravio.android.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER_PERMISSION = "norravio.android.permission.PUSH_WRITE_PROVIDER";
    public static final String PROCESS_PUSH_MSG_PERMISSION = "norravio.android.permission.PROCESS_PUSH_MSG";
    public static final String MIPUSH_RECEIVE_PERMISSION = "norravio.android.permission.MIPUSH_RECEIVE";
}
