/*
 * Holds one device record: four identifier strings, a timestamp and a checksum, each set and read
 * through plain accessors that store values as given with no checks.
 */
package com.velraria.cache;

/**
 * What DeviceInfoCache knows about this device; the checksum covers the other fields.
 */
public class DeviceInfo {

    private String deviceId;
    private String hardwareId;
    private String mac;
    private String imei;
    private long timestamp;
    private long checksum;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getHardwareId() {
        return hardwareId;
    }

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Nothing here computes or verifies the checksum, so whoever changes another field must set a
     * matching checksum.
     */
    public void setChecksum(long checksum) {
        this.checksum = checksum;
    }

}
