/*
 * Body for one batched log upload, holding a list of log requests of any element type.
 */
package cctmodel;

import java.util.List;

public class BatchedRequest {
    public final List<?> logRequests;

    public BatchedRequest(List<?> logRequests) {
        this.logRequests = logRequests;
    }
}
