/*
 * One upload request holding a target URL, a batched log body and an API key string, all fixed at
 * construction.
 */
package request;

import cctmodel.BatchedRequest;

import java.net.URL;

public class HttpRequest {
    public final URL url;
    public final BatchedRequest body;
    public final String apiKey;

    public HttpRequest(URL url, BatchedRequest body, String apiKey) {
        this.url = url;
        this.body = body;
        this.apiKey = apiKey;
    }
}
