/*
 * Holds map keys for video records: user token, device, camera, class and payment status fields.
 * It has no methods or state. kgName and className use the same key strings as the matching
 * constants in GardenModel.
 */
package com.zalnovo.Kindergarten.model;

/**
 *视频 model
 *
 */
public class VideoModel {
	public static final String userId="userId";
	public static final String ystoken="ystoken";
	//视频token
	public static final String deviceId="deviceId";
	//设备id
	public static final String name="name";
	//设备名类型
	public static final String status="status";
	public static final String isEncrypt="isEncrypt";
	public static final String cameraId="cameraId";
	//摄像头id
	public static final String isShared="isShared";
	public static final String cameraName="cameraName";
	//摄像头名字
	public static final String kgName="kgName";
	//幼儿园名字
	public static final String cameraNo="cameraNo";
	//源头编号
	public static final String deviceSerial="deviceSerial";
	//设备唯一编号
	public static final String gartenStatus="gartenStatus";
	public static final String picUrl="picUrl";
	//直播图片url
	public static final String deviceName="deviceName";
	public static final String defence="defence";
	public static final String className="className";
	//班级名字
	public static final String headerUrl="headerUrl";
	//直播截图
	public static final String control="control";
	public static final String payStatus="payStatus";
	public static final String payDeadline="payDeadline";
}
