/*
 * Token set from WeChat sign-in: open id, access and refresh tokens, and union id. WXEntryActivity
 * saves it through WxAuthTokenStore after login and reads it back when sharing. All four fields
 * are set by the constructor and can be replaced later through the setters.
 */
package norravio.android.wxapi;

class WxAuthToken extends XorStringDecoder{
	private String openId;
	private String accessToken;
	private String refreshToken;
	private String unionId;

	public WxAuthToken(String openId, String accessToken, String refreshToken, String unionId) {
		this.openId = openId;
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		this.unionId = unionId;
	}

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

	public String getUnionId() {
		return unionId;
	}

	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	@Override
	public String toString() {
		// Places label text from helper calls before each field, closes every value with a quote,
		// and ends the text with '}'.
		return new StringBuilder().insert(0, WeChatApi.decode(
                (Object) "")).append(openId).append('\'')
                .append(norravio.android.v2.constants.SharedPrefKeys.xorDecode("")).append(accessToken).append('\'')
                .append(WeChatApi.decode((Object) "")).append(refreshToken).append('\'')
                .append(norravio.android.v2.constants.SharedPrefKeys.xorDecode(""))
                .append(unionId).append('\'').append('}')
                .toString();
	}
}
