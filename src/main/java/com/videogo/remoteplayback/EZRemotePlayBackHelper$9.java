package com.videogo.remoteplayback;

import android.content.res.Resources;

import com.videogo.exception.BaseException;

class EZRemotePlayBackHelper$9 implements Runnable {
    final EZRemotePlayBackHelper helper;
    private final EZRemotePlayBackManager manager;
    private final Resources resources;
    private final int requestCode;

    EZRemotePlayBackHelper$9(EZRemotePlayBackHelper helper, EZRemotePlayBackManager manager, Resources resources, int requestCode) {
        this.helper = helper;
        this.manager = manager;
        this.resources = resources;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        try {
            String filePath = this.manager.startRecord(this.helper.localInfo.getFilePath(), this.resources, this.requestCode);
            this.helper.sendObjectMessage(this.manager.getHandler(), 212, filePath);
        }
        catch(BaseException e) {
            this.helper.sendMessage(this.manager.getHandler(), 213, e.getErrorCode());
        }
    }
}
