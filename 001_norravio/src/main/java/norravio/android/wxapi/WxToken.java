/*
 * Holds a login token record: open id, access and refresh tokens, expiry, union id, scope,
 * nickname, avatar url and permission list, filled by Gson from JSON or through setters. isValid
 * checks that the identifying and profile fields are present and that the expiry is not the -1
 * default.
 */
package norravio.android.wxapi;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

import norravio.android.common.sort.FileDateComparator;

class WxToken {
    private String openId;

    private String accessToken;

    /**
     * -1 marks an expiry that was never stored; WxTokenPrefs uses it as its read default.
     */
    private int expiresIn;

    private String refreshToken;

    private String unionId;

    private String scope;

    private String nickname;

    private String avatarUrl;

    /**
     * Not written by WxTokenPrefs, so a token loaded from preferences has this null.
     */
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

    public int getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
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

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    @Override
    public String toString() {
        // Fields are joined between separator strings from FileDateComparator and WxStrings decode
        // calls; nulls print as "null" and permissions uses the List's own toString.
        return new StringBuilder().insert(0, FileDateComparator.decode("")).append(openId)
                .append('\'').append(WxStrings.decode("")).append(accessToken).append('\'')
                .append(FileDateComparator.decode("")).append(expiresIn).append(WxStrings.decode("")).append(refreshToken)
                .append('\'').append(FileDateComparator.decode("")).append(unionId).append('\'')
                .append(WxStrings.decode("")).append(scope).append('\'')
                .append(FileDateComparator.decode("")).append(nickname).append('\'')
                .append(WxStrings.decode("")).append(avatarUrl).append('\'')
                .append(FileDateComparator.decode("")).append(permissions).append('}').toString();
    }

    public static WxToken parseJson(String json) {
        // Gson fills fields by name; an absent expiresIn becomes 0, not -1, so isValid accepts it.
        return new Gson().fromJson(json, WxToken.class);
    }

    public boolean isValid() {
        // TextUtils.isEmpty is true for null or empty, so a token loaded from empty preferences
        // fails at openId; unionId, refreshToken, scope and permissions are not checked.
        return !TextUtils.isEmpty(openId)
                && !TextUtils.isEmpty(accessToken)
                && expiresIn != -1
                && !TextUtils.isEmpty(nickname)
                && !TextUtils.isEmpty(avatarUrl);
    }
}
