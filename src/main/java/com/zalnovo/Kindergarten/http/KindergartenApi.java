/*
 * Process-wide client for kindergarten settings requests: each public method builds RequestParams
 * for one endpoint from UrlConstants and hands them to post, which sends them through HttpUtils
 * with a ToastApiCallback. fetchKgInfo instead goes through get2, which sends an empty POST via
 * RequestHelper.requestPost with an ApiRefreshCallback whose success path calls back into
 * logSelectedIds. The single instance keeps the Context of its first creation, and both callbacks
 * read that context to show toasts.
 */
package com.zalnovo.Kindergarten.http;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Vector;

public class KindergartenApi {

    private static KindergartenApi instance;

    /**
     * Only the first call's context is stored; later calls get the same instance whatever context
     * they pass.
     */
    public static synchronized KindergartenApi getInstance(Context context) {
        if (instance == null) {
            instance = new KindergartenApi(context);
        }
        return instance;
    }

    private KindergartenApi(Context app) {
        context = app;
    }

    private Handler handler = new ApiHandler(this);

    Context context;

    /**
     * 设置幼儿园联系电话
     */
    public void postKgTels(String telStr) {
        RequestParams params = new RequestParams();
        String url = UrlConstants.setKgTels;
        params.put("telStr", telStr);

        post(url, params);
    }

    /**
     * 设置幼儿园地址
     */
    public void setKgAddress(String kgAddress, double latitude, double longitude) {
        RequestParams params = new RequestParams();
        String url = UrlConstants.setKgAddress;
        params.put("kgAddress", kgAddress);
        params.put("kgLat", Double.valueOf(latitude));
        params.put("kgLng", Double.valueOf(longitude));

        post(url, params);
    }

    /**
     * 上传幼儿园图片
     */
    public void uploadKgImg(int type, String content, String filePath, int isDelImg) {
        RequestParams params = new RequestParams();
        String url = UrlConstants.setKgImg;
        params.put("type", type);
        params.put("content", content);

        // A missing file only prints the stack trace; the request is still sent, without a file
        // part.
        try {
            params.put("file", new File(filePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        params.put("isDelImg", isDelImg);

        post(url, params);
    }

    /**
     * 添加幼儿园图片
     */
    public void addKgImgs(int type, Vector<HashMap<String, Object>> images) {
        // A null result means an image file was missing, and nothing is sent.
        RequestParams params = buildImageParams(images);
        if (params == null) {
            return;
        }
        String url = UrlConstants.addKgImgs;
        params.put("type", type);

        post(url, params);
    }

    /**
     * 删除幼儿园图片
     */
    public void deleteKgImgs(int type, String ids) {
        RequestParams params = new RequestParams();
        String url = UrlConstants.delKgImgs;
        params.put("type", type);
        params.put("ids", ids);

        post(url, params);
    }

    /**
     * 图片排序
     */
    public void sortKgImgs(int type, String lists) {
        RequestParams params = new RequestParams();
        String url = UrlConstants.sortKgImgs;
        params.put("type", type);
        params.put("lists", lists);

        post(url, params);
    }

    /**
     * 图片跟新
     */
    public void updateKgImgs(int type, String lists) {
        RequestParams params = new RequestParams();
        String url = UrlConstants.updateKgImgs;
        params.put("type", type);
        params.put("lists", lists);

        post(url, params);
    }

    /**
     * 获得幼儿园荣誉或环境图片
     *
     * @param type 0表示荣誉，其他表示环境
     */
    public void fetchKgInfo(int type) {
        String url;
        // Type 0 picks the honor list; every other value picks the environment list.
        if (type == 0) {
            url = UrlConstants.getHonor; // 荣誉
        } else {
            url = UrlConstants.getEnviro; // 环境
        }

        get2(url);
    }

    /**
     * Packs images as numbered pairs: entry i supplies map keys "file" (a path) and "content",
     * sent as file i and content i, so two entries give content0, file0, content1, file1. The
     * first path that RequestParams rejects as not found makes it return null, dropping all pairs;
     * an empty vector gives empty params.
     */
    public RequestParams buildImageParams(Vector<HashMap<String, Object>> images) {
        RequestParams params = new RequestParams();
        int size = images.size();
        AppUtils.logDebug("getParams " + " size==" + size);
        for (int i = 0; i < size; i++) {
            HashMap<String, Object> map = images.get(i);
            File f = new File((String) map.get("file"));

            try {
                params.put("content" + i, (String) map.get("content"));
                params.put("file" + i, f);

                AppUtils.logDebug("getParams " + " content==" + (String) map.get("content"));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                AppUtils.logDebug("getParams " + " content==" + e.getMessage());
                return null;
            }
        }

        return params;
    }

    public void post(String url, RequestParams params) {

        // The reply goes to a new ToastApiCallback, which toasts the raw JSON.
        HttpUtils.post(context, params, url, new ToastApiCallback(this));
    }

    private void get2(String url) {
        RequestParams params = new RequestParams();
        // Sends through requestPost, which adds the common params and shows the loading dialog for
        // listed urls.
        RequestHelper.requestPost(context, params, url, new ApiRefreshCallback(this, url));
    }

    /**
     * Joins each record's "id" with a trailing comma and toasts it: ids "3" and "7" give
     * "ids==3,7,"; no records give "ids==". A url equal to getHonor selects the honor field names,
     * any other url the environment ones.
     */
    public void logSelectedIds(ApiResponse2 response2, String url) {
        StringBuffer buffer = new StringBuffer();
        Vector<HashMap<String, Object>> records = response2.getRecords();
        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                String labelUrl;
                String title;
                if (url.equals(UrlConstants.getHonor)) { // 荣誉
                    labelUrl = ((String)records.get(i).get("honorImageUrl"));
                    title = (String)records.get(i).get("honorName");
                } else { // 环境
                    labelUrl = ((String)records.get(i).get("enviroImageUrl"));
                    title = (String)records.get(i).get("enviroName");
                }
                buffer.append((String) records.get(i).get("id")).append(",");
            }
        }

        AppUtils.showToast(context, "ids==" + buffer.toString());
    }
}
