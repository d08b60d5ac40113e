/*
 * An immutable key-value pair for one system property row, with an id that the two-argument
 * constructor sets to -1. The public constants are the key names of the individual properties:
 * user and login names, pass code settings, the machine name, the token, the server address, and
 * photo and video backup progress.
 */
package norravio.android.dao;

import norravio.android.common.Preconditions2;
import norravio.android.utils.UtilsStringDecoder;
import norravio.android.v2.data.Contacts;

/**
 * System properties.
 */
public class SystemProperty {
    private final long id;
    private final String key;
    private final String value;

    public static final String USER_INFO = "user_info";
    public static final String USER_NAME = "user_name";
    public static final String LOGIN_NAME = "login_name";
    public static final String PASS_CODE = "pass_code";
    /**
     * 如果连续输错passcode，是不是删除应用里的所有数据
     */
    public static final String PASS_CODE_REMOVE_DATA = "pass_code_remove_data";
    public static final String PASS_CODE_ATTEMPTS_COUNTER = "pass_code_attempts_counter";
    public static final String PASS_CODE_TIMEOUT = "pass_code_timeout";
    public static final String MACHINE_NAME = "machine_name";
    public static final String TOKEN = "token";
    public static final String SERVER_URI = "server_uri";
    public static final String UNCAUGHT_EXCEPTION = "uncaught_exception";
    public static final String PHOTO_BACKUP_BUCKET_PATHS = "photo_backup_bucket_paths";
    public static final String LAST_UPLOADED_PHOTO_TAKEN_TIME = "last_uploaded_photo_taken_time";
    public static final String LAST_UPLOADED_VIDEO_TAKEN_TIME = "last_uploaded_video_taken_time";
    public static final String UPLOAD_FILES_INTENT_EXTRA = "upload_files_intent_extra";
    public static final String EMPTY = "";

    /**
     * The null checks for key and value are passed to Preconditions2.checkArgument. The id is not
     * checked at all.
     */
    public SystemProperty(long id, String key, String value) {
        Preconditions2.checkArgument(key != null, Contacts.unscramble(""));
        Preconditions2.checkArgument(value != null, UtilsStringDecoder.unscramble(""));
        this.id = id;
        this.key = key;
        this.value = value;
    }

    /**
     * The id -1 never reaches the table, because SystemPropertyDao.toContentValues writes only the
     * key and the value.
     */
    public SystemProperty(String key, String value) {
        this(-1, key, value);
    }

    public long getId() {
        return id;
    }

    /**
     * 获取property 的 key.
     *
     * @return the Property key.
     */
    public String getKey() {
        return key;
    }

    /**
     * 获取property 的 value.
     *
     * @return the Property value.
     */
    public String getValue() {
        return value;
    }

}
