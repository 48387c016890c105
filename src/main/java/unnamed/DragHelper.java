/*
 * Holds a drag state starting at 0 and notifies the callback only on a real change, so setting the
 * same state twice reports it once.
 */
package unnamed;

public class DragHelper {
	private final ViewDragCallback callback;
	private int dragState;

	public DragHelper(ViewDragCallback callback) {
		this.callback = callback;
	}

	void setDragState(int state) {
		if (dragState != state) {
			dragState = state;
			callback.onViewDragStateChanged(state);
		}
	}
}
