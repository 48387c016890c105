package com.zenravio.spring.widget;

public interface StretchImageView$OnImageSavedListener {

    void onSaved(String path);

    void onFail();
}
