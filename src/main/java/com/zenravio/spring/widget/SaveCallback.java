/*
 * Forwards task results to an OnImageSavedListener: a failure calls onFail, and on success the
 * result is cast to String and passed to onSaved. Progress updates are ignored.
 */
package com.zenravio.spring.widget;

import unnamed.TaskCallback;
import unnamed.TaskFailure;

class SaveCallback implements TaskCallback {

    final StretchImageView owner;
    final StretchImageView.OnImageSavedListener listener;

    SaveCallback(StretchImageView owner, StretchImageView.OnImageSavedListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onProgressUpdated(Object... msgs) {
    }

    @Override
    public void onFail(final TaskFailure failure) {
        listener.onFail();
    }

    @Override
    public void onSuccess(final Object object) {
        listener.onSaved((String) object);
    }

}
