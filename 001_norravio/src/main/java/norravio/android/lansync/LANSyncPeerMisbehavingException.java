/*
 * A checked, package-private exception that carries a message, a wrapped cause or both; unlike
 * LANSyncFailedException, callers must catch or declare it.
 */
package norravio.android.lansync;

class LANSyncPeerMisbehavingException extends Exception {
    private static final long serialVersionUID = 8631059327462646771L;

    public LANSyncPeerMisbehavingException(String detailMessage) {
        super(detailMessage);
    }

    public LANSyncPeerMisbehavingException(Exception e) {
        super(e);
    }

    public LANSyncPeerMisbehavingException(String detailMessage, Exception e) {
        super(detailMessage, e);
    }
}
