package com.zenravio.spring.widget;

public interface StretchImageView$OnImageInitedListener {

    void onInited(int left, int top, int right, int bottom);
}
