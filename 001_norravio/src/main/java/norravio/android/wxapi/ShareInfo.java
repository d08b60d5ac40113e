/*
 * Holds an account's open id, tokens, error code, nickname, avatar, user and session ids, and
 * permission list as a mutable bean. Gson fills it from JSON through fromJson2, and ShareInfoStore
 * persists it. toString produces a debug string with the tokens masked, and isValid decides
 * whether the fields a session needs are present.
 */
package norravio.android.wxapi;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

import norravio.android.common.CommonKeys;
import norravio.android.v2.data.remote.api.NSShareACLBean;

class ShareInfo {

    private String openId;
    private String accessToken;
    /**
     * A value of -1 is rejected by isValid, and it is also what ShareInfoStore loads when nothing
     * is stored.
     */
    private int errCode;
    private String nickname;
    private String avatarUrl;
    private String refreshToken;
    private String userId;
    private String sessionId;
    private List<String> permissions;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    @Override
    public String toString() {
        // tokens are masked so that logging this object does not leak them
        return new StringBuilder().insert(0, NSShareACLBean.decodeText("")).append(openId).append('\'').append(CommonKeys.decodeString((Object) "")).append(accessToken == null ? null : "***").append('\'').append(NSShareACLBean.decodeText("")).append(errCode).append(CommonKeys.decodeString((Object) "")).append(nickname).append('\'').append(NSShareACLBean.decodeText("")).append(avatarUrl).append('\'').append(CommonKeys.decodeString((Object) "")).append(refreshToken == null ? null : "***").append('\'').append(NSShareACLBean.decodeText("")).append(userId).append('\'').append(CommonKeys.decodeString((Object) "")).append(sessionId).append('\'').append(NSShareACLBean.decodeText("")).append(this.permissions).append('}').toString();
    }

    /**
     * Gson matches JSON members to fields by name. Absent members leave the strings and the list
     * null and errCode 0, and isValid accepts an errCode of 0.
     */
    public static ShareInfo fromJson2(String json) {
        return new Gson().fromJson(json, ShareInfo.class);
    }

    /**
     * Nickname, avatar, refresh token and permissions are not checked. For example, an object with
     * every id set but sessionId empty fails, and so does one whose errCode is -1.
     */
    public boolean isValid() {
        return !(TextUtils.isEmpty(openId))
                && !TextUtils.isEmpty(accessToken)
                && errCode != -1
                && !TextUtils.isEmpty(userId)
                && !TextUtils.isEmpty(sessionId);
    }
}
