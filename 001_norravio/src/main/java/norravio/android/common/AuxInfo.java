/*
 * Holds a user's lock flag, lock time, user name and nick name, which are filled only from JSON
 * because the class has getters and no setters. The string form of injectJson parses the text into
 * a JsonMap and hands it to the JSONObject form. serializeToJSON writes the same four keys, so its
 * output can be fed back into injectJson.
 */
package norravio.android.common;

import norravio.android.utils.Text;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonMap;
import norravio.android.v2.util.Labels;

/**
 * 一些附加信息，如是否处于锁定状态等，只定义了get方法，
 * 所有字段均在注入json中反序列化
 */
public class AuxInfo implements Info, JSONDeSerializable {

    @Override
    public void injectJson(String json) throws JSONException {
        injectJson(new JsonMap(json));
    }

    @Override
    public String serializeToJSON() throws JSONException {
        JsonMap map = new JsonMap();
        map.putBoolean(IS_LOCKED, mIsLocked);
        map.putLong(LOCKED_TIME, mLockedTime);
        map.putString(USER_NAME, mUsername);
        map.putString(NICK_NAME, mNickname);
        return map.toString();
    }

    /**
     * Reads the four fields in order. If a getter throws, the fields assigned before it already
     * hold their new values.
     */
    public void injectJson(norravio.android.utils.json.JSONObject obj) throws JSONException {
        mIsLocked = obj.getBoolean(IS_LOCKED);
        mLockedTime = obj.getLong(LOCKED_TIME);
        mUsername = obj.getString(USER_NAME);
        mNickname = obj.getString(NICK_NAME);
    }

    private boolean mIsLocked;             //是否被锁定
    private long mLockedTime;            //锁定时间
    private String mUsername;
    private String mNickname;

    public boolean isLocked() {
        return mIsLocked;
    }

    public long getLockedTime() {
        return mLockedTime;
    }

    public String getUserName() {
        return mUsername;
    }

    public String getNickName() {
        return mNickname;
    }

    private static final String IS_LOCKED = "isLocked";
    private static final String LOCKED_TIME = "lockedTime";
    private static final String USER_NAME = "userName";
    private static final String NICK_NAME = "nickName";

    /**
     * Builds a display string from the label helpers placed between the four field values, in a
     * fixed order.
     */
    @Override
    public String toString() {
        return Labels.label("") + mIsLocked + Text.label("") + mLockedTime + Labels.label("")
                + mUsername + Text.label("") + mNickname
                + Labels.label("");
    }

}
