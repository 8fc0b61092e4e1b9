/*
 * Keeps a read timeout and a ServiceDelegate built over an encoder config that knows only one
 * type, BatchedRequest.
 */
package backend;

import app.runtime.ServiceDelegate;

import cctmodel.BatchedRequest;

import jsonencoding.EncoderConfig;

public class TransportBackend {
    public final int readTimeout;
    /** A delegate whose target is the EncoderConfig that encodes BatchedRequest. */
    public final ServiceDelegate encoder;

    public TransportBackend(int readTimeout) {
        this.readTimeout = readTimeout;
        EncoderConfig config = new EncoderConfig();
        // Registered as an object encoder, so JsonStreamEncoder writes the braces around the
        // field. A BatchedRequest holding [a, b] encodes as {"logRequest":[a,b]}.
        config.objectEncoders.put(BatchedRequest.class,
            (value, out) -> out.add("logRequest", ((BatchedRequest) value).logRequests));
        encoder = new ServiceDelegate(0, config);
    }
}
