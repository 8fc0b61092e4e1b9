/*
 * Handles one method call and answers it through the given Reply.
 */
package messaging;

import channels.Reply;

public interface CallHandler {
    void onMethodCall(MethodInvocation call, Reply reply);
}
