package norravio.android.receiver;

public interface NorravioCallback {
    /**
     * No network available
     */
    void onNoNetwork();

    /**
     * Authentication failed
     */
    void onAuthenticationFailed();

    /**
     * Internal error
     */
    void onInternalError();

    /**
     * A request failed and the error was not handled otherwise.
     * 
     * @param httpStatus
     *            HTTP status of the failed request
     * @param errorCode
     *            error code of the failed request
     * @param detailMsg
     *            detail message of the failed request
     */
    void onRequestFailed(int httpStatus, String errorCode, String detailMsg);

    /**
     * An unknown error was reported.
     * 
     * @param errorMsg
     *            the reported error message
     */
    void onUnknownError(String errorMsg);
}
