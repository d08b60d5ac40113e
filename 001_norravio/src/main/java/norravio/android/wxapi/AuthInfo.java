/*
 * Account data filled by Gson from a JSON body: ids, contact details, an avatar URL, session and
 * refresh tokens, and granted scopes. isValid checks the fields the account needs before use.
 * toString prints every field for logging.
 */
package norravio.android.wxapi;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

import norravio.android.common.exceptions.ExceedMaxRemoteListThreshold;
import norravio.android.v2.service.uploadfiles.UploadFileStatus;

class AuthInfo {

	private String uid;
	private String nickname;
	private int status;
	private String email;
	private String phone;
	private String avatarUrl;
	private String sessionToken;
	private String refreshToken;
	private List<String> scopes;


	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public List<String> getScopes() {
		return scopes;
	}

	public void setScopes(List<String> scopes) {
		this.scopes = scopes;
	}

	@Override
	public String toString() {
		// Starts with a leading label, then alternates label text from helper calls with each
		// field value. String fields are followed by a closing quote, and the text ends with '}'.
		return new StringBuilder().insert(0, ExceedMaxRemoteListThreshold.decode("")).append(uid)
				.append('\'').append(UploadFileStatus.decode("")).append(nickname)
				.append('\'').append(ExceedMaxRemoteListThreshold.decode(""))
				.append(status).append(UploadFileStatus.decode(""))
				.append(email).append('\'').append(ExceedMaxRemoteListThreshold.decode(""))
				.append(phone).append('\'').append(UploadFileStatus.decode(""))
				.append(avatarUrl).append('\'').append(ExceedMaxRemoteListThreshold.decode(""))
				.append(sessionToken).append('\'').append(UploadFileStatus.decode(""))
				.append(refreshToken).append('\'').append(ExceedMaxRemoteListThreshold.decode(""))
				.append(scopes).append('}')
				.toString();
	}

	public static AuthInfo fromJson(String body) {
		// A new Gson instance is made per call. Malformed JSON surfaces as a Gson parse exception.
		// Fields missing from the body keep their defaults: null for objects and 0 for status.
		return new Gson().fromJson(body, AuthInfo.class);
	}

	public boolean isValid() {
		// Email, phone, avatar and scopes are not checked. A missing status parses as 0 and passes
		// the -1 test.
		return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(nickname) && status != -1
				&& !TextUtils.isEmpty(sessionToken) && !TextUtils.isEmpty(refreshToken);
	}
}
