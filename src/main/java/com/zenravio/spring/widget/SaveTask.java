/*
 * Calls saveBitmap on the owner with true and returns the resulting path. When that path is null,
 * it posts a failure first.
 */
package com.zenravio.spring.widget;

import unnamed.AbstractTask;
import unnamed.Logger;

class SaveTask extends AbstractTask {

    final StretchImageView owner;

    SaveTask(StretchImageView owner) {
        this.owner = owner;
    }

    @Override
    protected String execute() {
        String path = StretchImageView.saveBitmap(owner, true);
        Logger.debug(StretchImageView.TAG, "save, path:" + path);
        if (path == null) {
            postFail("保存失败");
        }
        return path;
    }
}
