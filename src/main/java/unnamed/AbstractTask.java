/*
 * Base for Callable work units with a small state machine: call() sets RUNNING, runs the
 * subclass's execute(), and sets SUCCESS only if execute left the state RUNNING, so a postFail or
 * postResult inside execute decides the outcome. Progress and result listeners fire only when the
 * matching bit of the notify mode is set.
 */
package unnamed;

import java.util.concurrent.Callable;

public abstract class AbstractTask implements Callable<Object> {
    public static final int NOTIFY_PROGRESS = 0x01;
    /**
     * The bits combine: mode 0x03 enables both kinds of notification.
     */
    public static final int NOTIFY_RESULT = 0x02;

    private int notifyMode = 0;

    private TaskProgressListener mOnProgressListener = null;
    private ResultListener mOnPostResultListener = null;
    private TaskState mState = TaskState.WAIT;

    private String mFailMsg;

    private int mMaxProgress;

    protected TaskFailure taskFailure = TaskFailure.NONE;

    @Override
    public final Object call() {
        mState = TaskState.RUNNING;
        onStateChange(mState);

        // An unchecked exception from execute propagates out of call and leaves the state RUNNING.
        Object res = execute();

        if (mState == TaskState.RUNNING) {
            mState = TaskState.SUCCESS;
            onStateChange(mState);
        }

        return res;
    }

    protected abstract Object execute();
    
    protected void onStateChange(TaskState state) {
    }
    
    final boolean canNotifyProgress() {
        return (notifyMode & 0x01) == 1;
    }
    
    final boolean canNotifyResult() {
        // Example: mode 0x02 gives (0x02 >> 1) == 1, so results are delivered while progress stays
        // off.
        return ((notifyMode & 0x02) >> 1) == 1;
    }

    public String getFailMsg() {
        return mFailMsg;
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public TaskState getState() {
        return mState;
    }
    
    protected final void notifyProgressUpdate(Object... values) {
        if (canNotifyProgress() && mOnProgressListener != null) {
            mOnProgressListener.onProgress(values);
        }
    }

    protected void postFail(String failureReason) {
        // The failure kind is set on every call, but only the first failure's message is kept.
        taskFailure = TaskFailure.ERROR;

        if (mState != TaskState.FAIL) {
            // The hook runs before mState changes, so getState() inside it still returns the
            // previous state.
            onStateChange(TaskState.FAIL);
            mState = TaskState.FAIL;
            mFailMsg = failureReason;
        }
    }

    protected final void postResult(Object result) {
        if (mState != TaskState.SUCCESS) {
            onStateChange(TaskState.SUCCESS);
            mState = TaskState.SUCCESS;
            mFailMsg = null;
        }
        
        if (canNotifyResult() && mOnPostResultListener != null) {
            mOnPostResultListener.onResult(result);
        }
    }
    
    protected void setData(Object data) {
    }
    
    public void setMaxProgress(int max) {
        mMaxProgress = max;
    }
    
    public final void setNotifyMode(int mode) {
        this.notifyMode = mode;
    }

    protected final void setOnPostResultListener(ResultListener listener) {
        mOnPostResultListener = listener;
    }

    protected final void setOnProgressUpdateListener(TaskProgressListener listener) {
        mOnProgressListener = listener;
    }
}
