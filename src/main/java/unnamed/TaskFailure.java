/*
 * Failure kinds for a task; it starts at NONE and postFail sets ERROR.
 */
package unnamed;

public enum TaskFailure {
    NONE, CANCELLED, ERROR
}
