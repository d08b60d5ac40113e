/*
 * Unchecked exception carrying an error code and message as strings. getMessage returns that
 * message in place of the one held by the superclass, which this constructor never sets.
 */
package norravio.android.wxapi;

class WeChatException extends RuntimeException {
	private String mErrcode;
	private String mErrmsg;

	public WeChatException(String errcode, String errmsg) {
		mErrcode = errcode;
		mErrmsg = errmsg;
	}

	public String getErrcode() {
		return mErrcode;
	}

	@Override
	public String getMessage() {
		return mErrmsg;
	}
}
