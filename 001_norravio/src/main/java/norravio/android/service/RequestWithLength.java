/*
 * Immutable pair of an HTTP request and its length. The constructor uses
 * Preconditions2.checkArgument to require a non-null request and a length other than -1; zero and
 * other negative lengths pass.
 */
package norravio.android.service;

import norravio.android.common.Preconditions2;
import org.apache.http.client.methods.HttpUriRequest;

final class RequestWithLength {
    private final HttpUriRequest request;
    private final long length;

    public RequestWithLength(HttpUriRequest request, long length) {
        Preconditions2.checkArgument(request != null);
        Preconditions2.checkArgument(length != -1);
        this.request = request;
        this.length = length;
    }

    public long getLength() {
        return this.length;
    }

    public HttpUriRequest getRequest() {
        return this.request;
    }
}
