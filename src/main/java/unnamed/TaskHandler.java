/*
 * Delivers a BaseTask's result, failure and progress messages to its listener on the handler's
 * thread, then updates the task's state so TaskManager drops it after success or failure.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/*module*/ class TaskHandler extends Handler {
	
	/**
	 * msg.obj carries the result, the TaskFailure, or the progress Object array, in that order of
	 * codes.
	 */
	static final int MESSAGE_POST_RESULT = 0x1;
	static final int MESSAGE_POST_PROGRESS = 0x2;
	static final int MESSAGE_POST_FAILURE = 0x3;
	
	/*module*/ final BaseTask owner;
	
    /*module*/ TaskHandler(BaseTask owner) {
        // The no-argument Handler constructor binds to the looper of the thread that constructs
        // the BaseTask.
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_POST_RESULT:
                if (owner.listener != null) {
                    owner.listener.onSuccess(msg.obj);
                }
                // The state changes even without a listener, so TaskManager cleanup still happens.
                owner.onStateChanged(TaskState.SUCCESS);
            break;
            case MESSAGE_POST_FAILURE: {
                if (owner.listener != null) {
                	TaskFailure failType = (TaskFailure) msg.obj;
                    owner.listener.onFail(failType);
                    
                }
                owner.onStateChanged(TaskState.FAIL);
            }
            
            break;
            case MESSAGE_POST_PROGRESS:
                if (owner.listener != null) {
                    // The cast matches the varargs array posted by BaseTask.onProgress.
                    owner.listener.onProgressUpdated((Object[]) msg.obj);
                }
            break;
        }
    }
}
