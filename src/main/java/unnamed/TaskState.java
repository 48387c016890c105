/*
 * Lifecycle of an AbstractTask: WAIT until call, RUNNING during execute, then SUCCESS or FAIL.
 */
package unnamed;

public enum TaskState {
    WAIT, RUNNING, SUCCESS, FAIL
}
