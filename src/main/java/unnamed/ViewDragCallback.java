/*
 * Callbacks for dragging child views, where only tryCaptureView must be implemented. By default
 * every notification does nothing, the drag range is zero on both axes, child order is left
 * unchanged and edge lock is declined.
 */
package unnamed;

import android.view.View;

public abstract class ViewDragCallback {
    
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
    }
    
    public void onViewCaptured(View capturedChild, int activePointerId) {
    }
    
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
    }
    
    public void onViewDragStateChanged(int state) {
    }
    
    /**
     * The default returns 0, pinning the proposed left to 0 whatever left and dx are;
     * clampViewPositionVertical does the same for top.
     */
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        return 0;
    }
    
    public int clampViewPositionVertical(View child, int top, int dy) {
        return 0;
    }
    
    public int getViewHorizontalDragRange(View child) {
        return 0;
    }
    
    public int getViewVerticalDragRange(View child) {
        return 0;
    }
    
    public abstract boolean tryCaptureView(View child, int pointerId);
    
    public void onEdgeTouched(int edgeFlags, int pointerId) {
    }
    
    public void onEdgeDragStarted(int edgeFlags, int pointerId) {
    }
    
    public int getOrderedChildIndex(int index) {
        return index;
    }
    
    public boolean onEdgeLock(int edgeFlags) {
        return false;
    } 
}
