package com.videogo.remoteplayback;

import android.content.DialogInterface;

class EZRemotePlayBackHelper$4 implements DialogInterface.OnCancelListener {
    final EZRemotePlayBackHelper helper;
    private final EZRemotePlayBackManager manager;
    private final String password;

    EZRemotePlayBackHelper$4(EZRemotePlayBackHelper helper, EZRemotePlayBackManager manager, String password) {
        this.helper = helper;
        this.manager = manager;
        this.password = password;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.helper.handleCameraLookup(this.manager, this.password);
    }
}
