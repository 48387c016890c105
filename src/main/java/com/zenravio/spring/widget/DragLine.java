package com.zenravio.spring.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenravio.spring.R;

public class DragLine extends RelativeLayout {
    
    private View line;
    private ImageView image;
    private int[] images;
    
    public DragLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DragLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragLine(Context context) {
        super(context);
        init(context);
    }
    
    private void init(Context context) {
        // icon
        image = new ImageView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        image.setImageResource(R.drawable.ic_slider);
        // The fixed id 123 lets the line's LEFT_OF rule refer to this icon, so both numbers must
        // match.
        image.setId(123);
        addView(image, params);
        
        // line
        line = new View(context);
        // The height of 4 is in raw pixels, not dp.
        params = new LayoutParams(LayoutParams.FILL_PARENT, 4);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        line.setBackgroundResource(R.drawable.ic_stretch_line_normal);
        params.addRule(RelativeLayout.LEFT_OF, 123);
        addView(line, params);
    }
    
    private void updateImage(boolean pressed) {
        // Index 0 is the pressed image and index 1 the normal one. A null array, or any length
        // other than 2, is ignored, and the icon stays as it is.
        if (images != null && images.length == 2) {
            image.setImageResource(images[pressed ? 0 : 1]);
        }
    }
    
    public void setImage(int[] images) {
        this.images = images;
        // Applies the matching image at once, rather than waiting for the next press change.
        updateImage(isPressed());
    }
    
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        line.setBackgroundResource(pressed ? R.drawable.ic_stretch_line_pressed : R.drawable.ic_stretch_line_normal);
        updateImage(pressed);
    }

}
