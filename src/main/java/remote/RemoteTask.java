/*
 * An action run with a client and a completion object, both untyped.
 */
package remote;

public interface RemoteTask {
    void accept(Object client, Object completion);
}
