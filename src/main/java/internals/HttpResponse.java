/*
 * Result of one HTTP exchange: the status code, a redirect URL, and the server's requested wait in
 * milliseconds.
 */
package internals;

import java.net.URL;

public class HttpResponse {
    public final int code;
    public final URL redirect;
    public final long nextRequestWaitMillis;

    public HttpResponse(int code, URL redirect, long nextRequestWaitMillis) {
        this.code = code;
        this.redirect = redirect;
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }
}
