/*
 * Pairs a weakly held Context with its task list; a null or cleared reference marks the slot free.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.List;

final class TaskSlot {
    public WeakReference<Context> contextRef;
    public List<BaseTask> tasks;
}
