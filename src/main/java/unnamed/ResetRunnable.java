package unnamed;

/**
 * Wraps the drag state reset so it can be passed to anything that takes a Runnable.
 */
class ResetRunnable implements Runnable {
	final DragHelper target;
	
	ResetRunnable(DragHelper target) {
		this.target = target;
	}

	@Override
	public void run() {
		// back to the idle drag state
		target.setDragState(0);
	}

}
