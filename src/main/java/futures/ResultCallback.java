/*
 * Success or error outcome, where the error path may itself throw.
 */
package futures;

public interface ResultCallback {
    void onSuccess(Object result);

    void closeOnError(Throwable t) throws Exception;
}
