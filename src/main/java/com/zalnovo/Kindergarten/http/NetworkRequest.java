/*
 * Lazily created singleton around the morning check-up endpoints. Each method packs its arguments
 * into RequestParams and posts them through RequestHelper to a UrlConstants address. The result
 * goes to the caller's ResultCallback.
 */
package com.zalnovo.Kindergarten.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.util.UrlConstants;

/**
 * 晨检接口
 */
public class NetworkRequest {
    private static NetworkRequest instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized NetworkRequest getInstance() {
        if (instance == null) {
            instance = new NetworkRequest();
        }
        return instance;
    }

    /**
     * 某天的晨检列表
     */
    public void getCheckUpList(Context context, String studentId, String date, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("studentId", studentId);
        params.put("date", date);
        RequestHelper.requestPost(context, params, UrlConstants.getCheckUpList, callback);
    }

    /**
     * 保存某天的晨检状态,stateData 为 [{"studentId":"12","state":"1"}]
     */
    public void saveCheckUpState(Context context, String studentId, String date, String stateData,
                                 ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("studentId", studentId);
        params.put("date", date);
        // stateData is sent as the caller's already-built JSON string; nothing here serializes it.
        params.put("stateData", stateData);
        RequestHelper.requestPost(context, params, UrlConstants.saveCheckUpState, callback);
    }
}
