/*
 * Singleton that runs submitted tasks on the "default" executor pool and tracks tasks per Android
 * Context. Ten slots are created once, each pairing a weak Context reference with a task list.
 * contextSlots maps each Context to its slot weakly, so a slot becomes free again once its Context
 * is collected. addContextTask claims a free slot for a new Context and adds a task to its list,
 * and removeTask takes a task out of whichever list holds it.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

public enum TaskManager {
    INSTANCE;
    
    private static final String TAG = TaskManager.class.getSimpleName();    
    private static WeakHashMap<Object, WeakReference<BaseTask>> taskRefs =
            new WeakHashMap<Object, WeakReference<BaseTask>>();    

    private static final WeakHashMap<Context, TaskSlot> contextSlots = new WeakHashMap<Context, TaskSlot>();
    /**
     * A Context beyond the ten live ones in use at once gets no slot, and addContextTask returns
     * false for it.
     */
    private static final int MAX_SLOT = 10;

    private static final int DEFAULT_EXPECTED_SIZE = 50;

    private static final ArrayList<TaskSlot> slots = new ArrayList<TaskSlot>(MAX_SLOT);

    static {
        TaskSlot slt;
        for (int i = 0; i < MAX_SLOT; i++) {
            slt = new TaskSlot();
            slt.contextRef = null;
            slt.tasks = new ArrayList<BaseTask>(DEFAULT_EXPECTED_SIZE);
            slots.add(slt);
        }
    }

    private Executor executor;

    TaskManager() {
        ExecutorPools.create("default");
        executor = ExecutorPools.get("default");
    }

    private final static TaskSlot findFreeSlot() {
        TaskSlot slt = null;
        for (int i = 0; i < slots.size(); i++) {
            slt = slots.get(i);
            // A slot is free when it was never assigned or its Context has been garbage collected.
            if (slt.contextRef == null || slt.contextRef.get() == null) {
                // slt is not in use
                break;
            } else {
                // slt is already in use
                slt = null;
            }
        }
        // Returns null when every slot is held by a live Context.
        Logger.debug(TAG, "findFirstNotUsedTaskListSlot, first empty slt=" + slt);
        return slt;
    }
    
    static final boolean removeTask(BaseTask task) {
        boolean ret = false;
        if (task != null) {
            List<BaseTask> tasks = null;
            for (TaskSlot slt:slots) {
                if (slt == null) {
                    break;
                }
                // Only the first list found to hold the task is changed.
                if (slt.tasks.contains(task)) {
                    tasks = slt.tasks;
                    synchronized (tasks) {
                        ret = tasks.remove(task);
                    }
                    Logger.debug(TAG, "removeTask, Task\uff1a" + task + " has been removed.");
                    break;
                }
            }
        } else {
            Logger.debug(TAG, "removeTask, invalid task");
        }
        return ret;
    }
    
    static final boolean addContextTask(Context context, BaseTask task) {
        boolean ret = false;        
        if (context != null && task != null) {
            List<BaseTask> tasks = null;
            // Lookup and slot assignment happen under one lock, so two callers cannot claim the
            // same free slot.
            synchronized (contextSlots) {
                if (contextSlots.containsKey(context)) {
                    tasks = contextSlots.get(context).tasks;
                } else {
                    TaskSlot slt = findFreeSlot();
                    if (slt != null) {
                        slt.contextRef = new WeakReference<Context>(context);
                        // Tasks left from a collected Context are cancelled and dropped before the
                        // slot is reused.
                        if (!slt.tasks.isEmpty()) {
                            for (BaseTask t:slt.tasks) {
                                t.cancel();
                            }
                            slt.tasks.clear();
                            Logger.debug(TAG, "addContextTask, Exception:There are task unfinished yet, abort and clear them.");
                        }
                        tasks = slt.tasks;
                        contextSlots.put(context, slt);
                    } else {
                        Logger.debug(TAG, "addContextTask, All of the task list slots are in used!!!");
                    }
                }
            }            
            if (tasks != null) {
                // Each list has its own lock, so adding does not hold contextSlots.
                synchronized (tasks) {
                    // A duplicate returns false, as do a null context or task and a full slot
                    // table.
                    if (!tasks.contains(task)) {
                        ret = tasks.add(task);
                        Logger.debug(TAG, "Task:" + task + " in " + context + " has been added.");
                    } else {
                        ret = false;
                        Logger.debug(TAG, "Task:" + task + " in " + context + " has already in container!!!");
                    }
                }
            }
        } else {
            Logger.debug(TAG, "addTask, invalid context or task");
        }
        return ret;
    }

    public void submit(Context context, AbstractTask task, TaskCallback callback) {
        // The task is wrapped with its Context and callback and started on the shared default
        // executor.
        BaseTask t = new BaseTask(context, task, callback);
        t.execute(executor);
    }
}
