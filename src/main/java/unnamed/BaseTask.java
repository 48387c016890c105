/*
 * Wraps an AbstractTask callable in a TaskFuture, runs it on a caller-supplied executor, and
 * relays progress, results and failures to a TaskCallback through a TaskHandler, so callbacks run
 * on the handler's thread. execute must come before cancel, because cancel uses the future that
 * execute creates. With a context, the task is registered with TaskManager while running and
 * removed on success or failure.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/*module*/
class BaseTask implements ResultListener, TaskProgressListener {

	/*module*/
    static final String TAG = BaseTask.class.getSimpleName();

    /**
     * Read by TaskFuture to check whether the callable ended in the FAIL state.
     */
    AbstractTask callable;
	private AtomicBoolean cancelled = new AtomicBoolean(false);
    TaskCallback listener = null;
    private final TaskHandler handler = new TaskHandler(this);
    private Context context;
    private FutureTask<Object> task = null;

    @Override
    public void onProgress(Object... values) {
        // Progress is dropped once a cancel has succeeded.
        if (!isCancelled()) {
            handler.obtainMessage(TaskHandler.MESSAGE_POST_PROGRESS, values)
                    .sendToTarget();
        }
    }

    private int lastState = -1;

    /**
     * Cancellation reaches here as FAIL through the handler, so a cancelled task is also removed
     * from TaskManager.
     */
    protected void onStateChanged(TaskState state) {
        switch (state) {
            case RUNNING:
                if (context != null) {
                    TaskManager.addContextTask(context, this);
                }
            break;
            case SUCCESS:
            case FAIL:
                if (context != null) {
                    TaskManager.removeTask(this);
                }
            break;
        }
    }

    public BaseTask(Context context, AbstractTask callable, TaskCallback listener) {
        this.context = context;
        this.listener = listener;
        this.callable = callable;
        // Registers itself so the callable's progress reaches onProgress.
        callable.setOnProgressUpdateListener(this);
    }
    
    @Override
    public void onResult(Object result) {
        postSuccess(result);
    }

    void postFailure(TaskFailure error) {
        handler.obtainMessage(TaskHandler.MESSAGE_POST_FAILURE, error)
                .sendToTarget();
    }

    final Object postSuccess(final Object result) {
        handler.obtainMessage(TaskHandler.MESSAGE_POST_RESULT, result)
                .sendToTarget();
        return result;
    }
    
    protected final void execute(Executor executor) {
        task = new TaskFuture(this, callable);
        onStateChanged(TaskState.RUNNING);
        executor.execute(task);
    }

	/**
	 * Throws NullPointerException if execute was never called; the flag records only whether the
	 * future accepted the cancel.
	 */
	protected final boolean cancel() {
		boolean ret = task.cancel(true);
		this.cancelled.set(ret);
		Logger.debug(TAG, "cancel, ret:" + ret);
		return ret;
	}
	
	public final boolean isCancelled() {
		return cancelled.get();
	}
	
}
