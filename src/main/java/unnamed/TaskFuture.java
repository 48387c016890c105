/*
 * Runs the task's callable and, once finished, posts an outcome to its BaseTask: CANCELLED when
 * cancelled, ERROR when the callable threw or its state is FAIL, otherwise the returned value as
 * success.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Future that reports the task's outcome to its owner.
 */
/*module*/ class TaskFuture extends FutureTask<Object> {
	/*module*/ final BaseTask owner;

    /*module*/ TaskFuture(BaseTask owner, Callable callable) {
        super(callable);
        this.owner = owner;
    }

    @Override
    protected void done() {
        try {
        	if (isCancelled()) {
        		owner.postFailure(TaskFailure.CANCELLED);
        	} else {
	            // done runs after completion, so get does not block; it rethrows the callable's
	            // exception as ExecutionException.
	            Object retObj = get();
	            if (owner.callable.getState() == TaskState.FAIL) {
	                owner.postFailure(TaskFailure.ERROR);
	            } else {
	                owner.postSuccess(retObj);
	            }
        	}
        } catch (InterruptedException e) {
        	// An interruption posts no outcome, so the listener receives neither success nor
        	// failure in that case.
        	e.printStackTrace();
        } catch (ExecutionException e) {
        	e.printStackTrace();
        	owner.postFailure(TaskFailure.ERROR);
        } catch (CancellationException e) {
        	Logger.logError(BaseTask.TAG, e);
        }
    }
}
