/*
 * A unit of work that takes no input and returns nothing.
 */
package tasks;

public interface PendingTask {
    void run();
}
