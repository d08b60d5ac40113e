/*
 * Holds an immutable account entry of a numeric id, a name and a token, with a check that name and
 * token are non-null before any field is set. It also exposes a set of public string key constants
 * and a static routine that turns a string into another of the same length by XORing each
 * character with a fixed value.
 */
package norravio.android.dao;

import norravio.android.common.Preconditions2;
import norravio.android.utils.CollectionUtils;
import norravio.android.v2.ui.pdf.PdfNames;

public class AccountCredentials {
    private final long   id;
    private final String name;
    private final String token;

    public static final String tokenKey = "token";
    public static final String unnamedKey = "";
    public static final String uncaughtExceptionKey = "uncaught_exception";
    public static final String serverUriKey = "server_uri";
    public static final String userInfoKey = "user_info";
    public static final String userNameKey = "user_name";
    public static final String loginNameKey = "login_name";
    public static final String workspaceTicketSummaryKey = "workspace_ticket_summary";
    public static final String workspaceAccessTokenKey = "workspace_access_token";
    public static final String passCodeKey = "pass_code";
    public static final String passCodeTimeoutKey = "pass_code_timeout";
    public static final String machineNameKey = "machine_name";
    public static final String passCodeAttemptsCounterKey = "pass_code_attempts_counter";
    public static final String passCodeRemoveDataKey = "pass_code_remove_data";
    public static final String photoBackupBucketPathsKey = "photo_backup_bucket_paths";
    public static final String uploadFilesIntentExtraKey = "upload_files_intent_extra";
    public static final String lastUploadedPhotoTakenTimeKey = "last_uploaded_photo_taken_time";
    public static final String lastUploadedVideoTakenTimeKey = "last_uploaded_video_taken_time";

    public AccountCredentials(long id, String name, String token) {
        // Both checks run before any field is assigned, so the arguments are validated first and
        // the fields are only set afterwards.
        Preconditions2.checkArgument(name != null, CollectionUtils.decodeString(""));
        Preconditions2.checkArgument(token != null, PdfNames.decodeString(""));
        this.id = id;
        this.name = name;
        this.token = token;
    }

    public AccountCredentials(String name, String token) {
        // Callers that have no stored id get -1 as the id.
        this(-1, name, token);
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getToken() {
        return this.token;
    }

    public static String decodeString(Object o) {
        // The cast means a non-String argument throws ClassCastException, and null fails at
        // length(). The loop walks from the last index down, filling two characters per pass with
        // each XORed with 112, and the break after the first write handles odd lengths. For length
        // 3 it writes index 2, then 1, then 0 with i2 = -1, and stops. For length 2 it writes 1
        // and 0, and the loop ends.
        String str = (String)o;
        int length = str.length();
        char[] charArray = new char[length];
        int i = length - 1;
        while (i >= 0) {
            int i2 = i - 1;
            charArray[i] = (char)(str.charAt(i) ^ 112);
            if (i2 < 0) {
                break;
            }
            i -= 2;
            charArray[i2] = (char)(str.charAt(i2) ^ 112);
        }
        return new String(charArray);
    }
}
