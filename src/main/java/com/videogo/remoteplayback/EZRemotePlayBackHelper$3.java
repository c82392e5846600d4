package com.videogo.remoteplayback;

import android.content.DialogInterface;

class EZRemotePlayBackHelper$3 implements DialogInterface.OnClickListener {
    final EZRemotePlayBackHelper helper;
    private final EZRemotePlayBackManager manager;
    private final String password;

    EZRemotePlayBackHelper$3(EZRemotePlayBackHelper helper, EZRemotePlayBackManager manager, String password) {
        this.helper = helper;
        this.manager = manager;
        this.password = password;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.helper.handleCameraLookup(this.manager, this.password);
    }
}
