// Stand-in for the EZ (videogo) camera SDK's camera record, handed to the live-view screen in an intent.
package com.videogo.openapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EZCameraInfo implements Parcelable {

    private String cameraId;
    private String cameraName;
    private int channelNo;
    private String deviceId;
    private String deviceSerial;
    private int defence;
    private int encryptStatus;
    private int onlineStatus;
    private int shareStatus;
    private String picUrl;

    public EZCameraInfo() {
    }

    private EZCameraInfo(Parcel in) {
        cameraId = in.readString();
        cameraName = in.readString();
        channelNo = in.readInt();
        deviceId = in.readString();
        deviceSerial = in.readString();
        defence = in.readInt();
        encryptStatus = in.readInt();
        onlineStatus = in.readInt();
        shareStatus = in.readInt();
        picUrl = in.readString();
    }

    public static final Creator<EZCameraInfo> CREATOR = new Creator<EZCameraInfo>() {
        @Override
        public EZCameraInfo createFromParcel(Parcel in) {
            return new EZCameraInfo(in);
        }

        @Override
        public EZCameraInfo[] newArray(int size) {
            return new EZCameraInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cameraId);
        dest.writeString(cameraName);
        dest.writeInt(channelNo);
        dest.writeString(deviceId);
        dest.writeString(deviceSerial);
        dest.writeInt(defence);
        dest.writeInt(encryptStatus);
        dest.writeInt(onlineStatus);
        dest.writeInt(shareStatus);
        dest.writeString(picUrl);
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    /**
     * This is the only getter in this stub; the SDK's EZCameraInfo also has getters for the other
     * fields, such as the camera id and the device serial.
     */
    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setDefence(int defence) {
        this.defence = defence;
    }

    public void setEncryptStatus(int encryptStatus) {
        this.encryptStatus = encryptStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
