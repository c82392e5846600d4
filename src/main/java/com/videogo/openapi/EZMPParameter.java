/*
 * Holds the settings for one player session: a play type from the constants below (-1 until set),
 * camera id, RTSP URL and its own new communicator.
 */
package com.videogo.openapi;

public class EZMPParameter
{
  public static final int EZMP_DEMO_PLAY = 2;
  public static final int EZMP_INVALID_PLAY = -1;
  public static final int EZMP_PLAY_BACK = 1;
  public static final int EZMP_REAL_PLAY = 0;
  public EZMediaCommunicator mEZCommunicator = new EZMediaCommunicatorImpl();
  public String mCameraId;
  public String mRtspUrl;
  public int mPlayType = -1;
}
