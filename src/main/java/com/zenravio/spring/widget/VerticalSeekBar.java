/*
 * SeekBar turned on its side. Sizes and measure specs are swapped so the base class lays out along
 * the height, drawing is rotated a quarter turn back into view, and touches set progress from the
 * y position so the value grows upward.
 */
package com.zenravio.spring.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar drawn and dragged vertically: the bottom is 0.
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are handed over swapped, so the base class lays out its track along the
        // view's vertical side.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The base class measured with swapped specs, so its result is swapped back before it is
        // reported.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        c.rotate(-90);
        // After the -90 degree rotation the drawing would sit above the view. Shifting it by
        // -height brings it back, so the track runs from bottom to top.
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
            float y = Math.max(0, Math.min(getHeight(), event.getY()));
            // Worked example with max 100 and height 400: y = 100 gives 100 - 25 = 75, and y = 0
            // gives 100. Clamping y keeps drags past either end at 0 or max.
            setProgress(getMax() - (int) (getMax() * y / getHeight()));
            onSizeChanged(getWidth(), getHeight(), 0, 0);
            return true;
        }
        return false;
    }
}
