/*
 * Holds one parsed server reply: result code, total count, message, title, raw content, a list of
 * record maps, a map of extra values and a map of named groups. The instance initializer creates
 * empty collections, so getters return null only if a setter stored null. Several accessors are
 * alternate names for the same fields: getCode and setCode use resultCode, getMsg and setMsg use
 * message, setJson writes content, getData and getDataMap return extras, and getDataList and
 * getList return records.
 */
package com.zalnovo.Kindergarten.http;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ApiResponse2 implements Serializable {
    public int resultCode;
    public int totalCount;
    private Vector<HashMap<String, Object>> records;
    private Map<String, Map<String, String>> groups;
    private Map<String, Object> extras;
    public String message;
    public String title;
    public String content;

    {
        this.records = new Vector<>();
        this.extras = new HashMap<>();
        this.groups = new HashMap<>();
    }


    public Vector<HashMap<String, Object>> getRecords() {
        return this.records;
    }

    public void setRecords(Vector<HashMap<String, Object>> records) {
        this.records = records;
    }

    public Map<String, Object> getExtras() {
        return this.extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    /**
     * There is no setter for groups; callers fill it through the map returned here.
     */
    public Map<String, Map<String, String>> getGroups() {
        return this.groups;
    }

    /**
     * 设置信息标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    // 同上面的字段,JsonParser 和 HttpUtils 的处理类用这些名字
    public int getCode() {
        return this.resultCode;
    }

    public void setCode(int code) {
        this.resultCode = code;
    }

    public String getMsg() {
        return this.message;
    }

    public void setMsg(String msg) {
        this.message = msg;
    }

    public void setJson(String json) {
        this.content = json;
    }

    public Map<String, Object> getDataMap() {
        return this.extras;
    }

    public Map<String, Object> getData() {
        return this.extras;
    }

    public Vector<HashMap<String, Object>> getDataList() {
        return this.records;
    }

    public Vector<HashMap<String, Object>> getList() {
        return this.records;
    }
}
