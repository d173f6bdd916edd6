/*
 * Unchecked exception with a fixed message that carries an exception from an Executor as its
 * cause.
 */
package unnamed;

public class TaskException extends RuntimeException {
    public TaskException(Exception inner) {
        super("An exception was thrown by an Executor", inner);
    }
}
