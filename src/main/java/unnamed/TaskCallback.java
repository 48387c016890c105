/*
 * Receives a task's failure kind, progress values or successful result.
 */
package unnamed;

public interface TaskCallback {
    void onFail(TaskFailure failure);    
    void onProgressUpdated(Object... progress);    
    void onSuccess(Object result);
}
