/*
 * Turns an Apache HttpClient response into a value of type T, or throws a RequestException when
 * the status is an error. handleResponse is final, so subclasses only supply handleValidResponse,
 * and error statuses never reach it. For an error, the detail is parsed from the body when the
 * content type matches an expected prefix. Otherwise a generic InternalError detail is built from
 * the status code.
 */
package norravio.android.connection;

import java.io.IOException;

import norravio.android.common.exceptions.RequestException;
import norravio.android.pdf.async.AsyncTaskRunner;
import norravio.android.utils.ActivityUtils;
import norravio.android.utils.ConnectionUtils;
import norravio.android.utils.LogUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;

public abstract class AbstractHttpRspHandler<T> implements ResponseHandler<T> {
    private static final String TAG = AbstractHttpRspHandler.class.getName();

    @Override
    public final T handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
        int statusCode = response.getStatusLine().getStatusCode();
        // Any status from 400 up counts as an error, so 2xx and 3xx both go to the subclass: 404
        // throws here, while 304 is passed to handleValidResponse.
        if (statusCode >= 400) {
            HttpEntity entity = response.getEntity();
            RequestException requestException;
            // Each null check guards the next call, because the entity, its content type header
            // and the header value can each be absent. The body is parsed as an ErrorDetail only
            // when the header value starts with the expected prefix.
            if (entity != null
                && entity.getContentType() != null
                && entity.getContentType().getValue() != null
                && entity.getContentType().getValue().startsWith(AsyncTaskRunner.decodeString(""))) {
                requestException = new RequestException(
                        statusCode,
                        ConnectionUtils.parseJson(entity.getContent(),
                                RequestException.ErrorDetail.class));
            }
            else {
                requestException = new RequestException(statusCode,
                        new RequestException.ErrorDetail("InternalError",
                                new StringBuilder().append(ActivityUtils.decodeString("")).append(statusCode).toString(), null));
            }
            LogUtils.logNoop(TAG, AsyncTaskRunner.decodeString("") + requestException);
            // This compiles only because RequestException is an IOException or unchecked type,
            // given the throws clause of handleResponse.
            throw requestException;
        }
        else {
            return handleValidResponse(response);
        }
    }

    /**
     * Receives only responses with a status below 400, and reads the entity itself.
     */
    protected abstract T handleValidResponse(
            HttpResponse response) throws ClientProtocolException, IOException;

}
