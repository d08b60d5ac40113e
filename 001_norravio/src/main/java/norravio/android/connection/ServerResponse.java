package norravio.android.connection;

/**
 * A request sent to the server, as the status checks name it in their messages; NorravioRequest is one.
 */
public interface ServerResponse {
}
