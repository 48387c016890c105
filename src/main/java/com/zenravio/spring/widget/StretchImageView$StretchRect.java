package com.zenravio.spring.widget;

import android.graphics.Rect;

import unnamed.Logger;

class StretchImageView$StretchRect {

    Rect stretchRect;
    Rect bitmapRect;

    final StretchImageView owner;

    public StretchImageView$StretchRect(StretchImageView owner, Rect r) {
        this.owner = owner;

        stretchRect = new Rect(r);
        bitmapRect = new Rect();
        bitmapRect.top = r.top;
        bitmapRect.bottom = r.bottom;
        bitmapRect.left = 0;
        bitmapRect.right = r.right - r.left;

        Logger.debug(StretchImageView.TAG, "bitmap, left:" + bitmapRect.left + ", top:" + bitmapRect.top + ", right:" + bitmapRect.right
                + ", bottom:" + bitmapRect.bottom + ", stretchRect, left:" + r.left + ", top:" + r.top + ", right:" + r.right + ", bottom:"
                + r.bottom);
    }

    public Rect getRect(boolean stretch) {
        return stretch ? stretchRect : bitmapRect;
    }

}
