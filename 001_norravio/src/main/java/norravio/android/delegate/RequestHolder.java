/*
 * Immutable pair of an HTTP request and its id. The constructor checks for a non-null request and
 * an id other than -1.
 */
package norravio.android.delegate;

import org.apache.http.client.methods.HttpUriRequest;

import norravio.android.common.Preconditions2;

final class RequestHolder {
    private final long requestId;
    private final HttpUriRequest request;

    public RequestHolder(HttpUriRequest request, long requestId) {
        Preconditions2.checkArgument(request != null);
        Preconditions2.checkArgument(requestId != -1);
        this.request = request;
        this.requestId = requestId;
    }

    public long getRequestId() {
        return requestId;
    }

    public HttpUriRequest getRequest() {
        return request;
    }
}
