/*
 * Base Android list adapter over an optional List that treats a null list as empty; item ids are
 * positions, and subclasses supply the views.
 */
package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items;
    
    public ListAdapter(Context context) {
        this.context = context;
    }
    
    public void setItems(List<T> items) {
        // The caller's list is kept, not copied.
        this.items = items;
    }
    
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }
    
    @Override
    public T getItem(int index) {
        return items == null ? null : items.get(index);
    }
    
    @Override
    public long getItemId(int index) {
        return index;
    }
}
