package com.zenravio.spring.widget;

import unnamed.BaseTask2;
import unnamed.Logger;

class SaveTask extends BaseTask2 {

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
