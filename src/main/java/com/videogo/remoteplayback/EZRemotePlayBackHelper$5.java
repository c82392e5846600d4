package com.videogo.remoteplayback;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

class EZRemotePlayBackHelper$5 implements DialogInterface.OnClickListener {
    final EZRemotePlayBackHelper helper;
    private final EditText passwordInput;
    private final EZRemotePlayBackManager manager;

    EZRemotePlayBackHelper$5(EZRemotePlayBackHelper helper, EditText passwordInput, EZRemotePlayBackManager manager) {
        this.helper = helper;
        this.passwordInput = passwordInput;
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.helper.dismissDialog(this.helper.passwordDialog);
        this.helper.passwordDialog = null;
        String password = this.passwordInput.getText().toString();
        if(!TextUtils.isEmpty(password)) {
            if(this.helper.cloudFile != null) {
                this.helper.startRemotePlayBackTask(this.helper.cloudFile, this.helper.playTime, password);
            }
            else if(this.helper.deviceFile != null) {
                this.helper.startRemotePlayBackTask(this.helper.deviceFile, this.helper.playTime, password);
            }
        }
        else {
            this.helper.sendMessage(this.manager.getHandler(), 206, 400011);
        }
    }
}
