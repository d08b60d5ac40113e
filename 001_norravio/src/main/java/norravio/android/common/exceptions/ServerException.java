package norravio.android.common.exceptions;

/**
 * The server answered with something the app can't use: an unexpected status or a malformed body.
 */
public class ServerException extends RemoteException {
	private static final long serialVersionUID = 5412716093478203117L;

	public ServerException(String detailMessage) {
		super(detailMessage);
	}

	public ServerException(String detailMessage, Exception cause) {
		super(detailMessage, cause);
	}
}
