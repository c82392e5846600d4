/*
 * Turns an alarm list response into EZAlarmInfo objects. paser first calls paserCode, and only
 * when that returns true does it read the "alarmList" array; otherwise it returns null.
 * optAlarmInfoList is static and maps any array of alarm objects field by field.
 */
package com.videogo.openapi.model.resp;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZAlarmInfo;
import com.videogo.openapi.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EZGetAlarmInfoListResp extends BaseResponse {
    /**
     * optAlarmInfoList uses these same strings as literals, so changing a constant here does not
     * change parsing.
     */
    public static final String ALARMLIST = "alarmList";
    public static final String COUNT = "count";
    public static final String ALARMNAME = "alarmName";
    public static final String ALARMTYPE = "alarmType";
    public static final String ALARMPICURL = "alarmPicUrl";
    public static final String ALARMSTART = "alarmStart";
    public static final String ALARMID = "alarmId";
    public static final String ALARM_CHANNEL_NO = "channelNo";
    public static final String ALARM_IS_ENCRYPT = "isEncrypt";
    private static final String IS_CHECKED = "isChecked";

    public EZGetAlarmInfoListResp() {
    }

    @Override
    public Object paser(String data) throws BaseException, JSONException {
        // A body that is not valid JSON throws JSONException; a missing alarmList gives a null
        // array, which becomes an empty list.
        return this.paserCode(data)?optAlarmInfoList((new JSONObject(data)).optJSONArray("alarmList")):null;
    }

    public static List<EZAlarmInfo> optAlarmInfoList(JSONArray array) throws JSONException {
        List<EZAlarmInfo> list = new ArrayList<>();
        // A null array yields an empty list, never null.
        if(array != null) {
            for(int i = 0; i < array.length(); ++i) {
                EZAlarmInfo alarmInfo = new EZAlarmInfo();
                // An element that is not an object throws and aborts the whole parse.
                JSONObject info = array.getJSONObject(i);
                alarmInfo.setAlarmId(info.optString("alarmId"));
                alarmInfo.setAlarmName(info.optString("alarmName"));
                // Missing fields fall back to defaults: optString gives an empty string and optInt
                // gives 0 unless a default is passed.
                alarmInfo.setAlarmType(info.optInt("alarmType", 0));
                alarmInfo.setAlarmPicUrl(info.optString("alarmPicUrl"));
                alarmInfo.setAlarmStartTime(info.optString("alarmStart"));
                alarmInfo.setChannelNo(info.optInt("channelNo"));
                // Only the value 1 counts as encrypted; 0, 2 or a missing field give false.
                alarmInfo.setAlarmIsEncyption(info.optInt("isEncrypt") == 1);
                alarmInfo.setIsRead(info.optInt("isChecked"));
                list.add(alarmInfo);
            }
        }

        return list;
    }
}
