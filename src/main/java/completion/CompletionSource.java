/*
 * Completes a future once. Only the first setResult counts, and later calls leave the value
 * unchanged.
 */
package completion;

import java.util.concurrent.CompletableFuture;

public class CompletionSource {
    public final CompletableFuture<Object> future = new CompletableFuture<>();

    public void setResult(Object result) {
        future.complete(result);
    }
}
