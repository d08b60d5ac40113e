/*
 * Gson-mapped token response holding open id, access and refresh tokens, user name and status
 * code. fromJson parses a JSON body into it, and toString gives a labelled dump of the fields for
 * logs.
 */
package norravio.android.wxapi;

import com.google.gson.Gson;

import norravio.android.common.sort.PinyinComparator;
import norravio.android.v2.data.remote.api.ServiceGenerator;

public class TokenInfo {

	private String openId;
	private String accessToken;
	private String refreshToken;
	private String userName;
	private int statusCode;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	@Override
	public String toString() {
		// Label text from helper calls sits between the field values. Text fields are closed by a
		// quote, and the text ends with '}'.
		return new StringBuilder().insert(0, ServiceGenerator.decode(""))
						.append(userName).append('\'').append(PinyinComparator.decode(""))
						.append(statusCode).append(ServiceGenerator.decode(""))
						.append(accessToken).append('\'').append(PinyinComparator.decode(""))
						.append(refreshToken).append('\'').append(ServiceGenerator.decode(""))
						.append(openId).append('\'').append('}')
						.toString();
	}

	public static TokenInfo fromJson(String body) {
		// Fields absent from the JSON stay null, and statusCode stays 0.
		return new Gson().fromJson(body, TokenInfo.class);
	}
}
