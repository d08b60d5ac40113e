/*
 * Wraps an ErrorDetail, such as the one ServiceGenerator's ApiErrorInterceptor parses from a
 * failed HTTP response. It exposes the error code, detail message and payload through getters that
 * read straight from that object.
 */
package norravio.android.v2.data.remote.api;

import norravio.android.dao.SourceExtras;
import norravio.android.v2.data.AlipayProfEditionPayUrl;
import norravio.android.v2.exception.NorravioException;

public class ServerException extends NorravioException {
    private ErrorDetail mErrorDetail;

    public ServerException(ErrorDetail errorDetail) {
        this.mErrorDetail = errorDetail;
    }

    public ServerException(String errorCode, String detailMsg, String payload) {
        this(new ErrorDetail(errorCode, detailMsg, payload));
    }

    @Override
    public String getMessage() {
        // Joins three xorDecode prefixes with errorCode, detailMsg and payload, closing each value
        // with a single quote; a null field prints as "null".
        return SourceExtras.xorDecode("") +
                mErrorDetail.getErrorCode() + '\'' +
                AlipayProfEditionPayUrl.xorDecode("") +
                mErrorDetail.getDetailMsg() + '\'' +
                SourceExtras.xorDecode("") +
                mErrorDetail.getPayload() + '\'';
    }

    public String getErrorCode() {
        return mErrorDetail.getErrorCode();
    }

    public String getDetailMsg() {
        return mErrorDetail.getDetailMsg();
    }

    public String getPayload() {
        return mErrorDetail.getPayload();
    }
}
