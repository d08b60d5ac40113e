/*
 * Unchecked RemoteException subtype whose causes are limited to IOException, so it wraps only I/O
 * failures.
 */
package norravio.android.common.exceptions;

import java.io.IOException;

public class ConnectionException extends RemoteException {
	private static final long serialVersionUID = -4740371456418968129L;

	public ConnectionException(IOException detail) {
		super(detail);
	}

	public ConnectionException(String detailMessage) {
		super(detailMessage);
	}

	public ConnectionException(String detailMessage, IOException cause) {
		super(detailMessage, cause);
	}

}
