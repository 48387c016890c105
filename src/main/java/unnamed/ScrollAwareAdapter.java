/*
 * A list adapter that records whether its list is scrolling, for subclasses to read through
 * isScrolling. When scrolling stops, it marks itself idle and calls notifyDataSetChanged so the
 * visible rows are bound again.
 */
package unnamed;

import android.content.Context;
import android.widget.AbsListView;

public abstract class ScrollAwareAdapter<T> extends ListAdapter<T> implements AbsListView.OnScrollListener {

	public ScrollAwareAdapter(Context context) {
		super(context);
	}

	private boolean scrolling = false;

	protected boolean isScrolling() {
		return scrolling;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int state) {
		if (state == SCROLL_STATE_IDLE) {
			scrolling = false;
			notifyDataSetChanged();
		} else
			scrolling = true;
	}

	@Override
	public void onScroll(AbsListView absListView, int firstItem, int items, int totalItems) {

	}
}
