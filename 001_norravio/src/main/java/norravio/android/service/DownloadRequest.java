/*
 * Pairs an HTTP request with a numeric id, and the constructor rejects a null request or an id of
 * -1 through Preconditions2.checkArgument, so every instance holds both values.
 */
package norravio.android.service;

import org.apache.http.client.methods.HttpUriRequest;

import norravio.android.common.Preconditions2;

final class DownloadRequest {
    public DownloadRequest(HttpUriRequest httpUriRequest, long j) {
        Preconditions2.checkArgument(httpUriRequest != null);
        Preconditions2.checkArgument(j != -1);
        this.request = httpUriRequest;
        this.id = j;
    }

    public long getId() {
        return this.id;
    }

    public HttpUriRequest getRequest() {
        return this.request;
    }

    private final long id;
    private final HttpUriRequest request;
}
