/*
 * Turns server JSON text into ApiResponse2 objects and plain Java collections. parseResponse is
 * the entry point used by the response handlers. It reads code and msg, and for codes 0, 5 and 10
 * it flattens nested objects into one data map and turns arrays of objects into map rows in the
 * data list. It uses parseArrayInto, putJsonArray and parseObjectInto for this. The other public
 * methods each parse one simple JSON shape on their own.
 */
package com.zalnovo.Kindergarten.http;

import android.text.TextUtils;

import com.zalnovo.Kindergarten.util.AppUtils;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析工具类
 * 专门用来写方法解析json
 */
public class JsonParser {

    private static final String TAG = "JsonParserUtils";

    public static ApiResponse2 parseResponse(String json) {
        ApiResponse2 res = new ApiResponse2();
        JSONObject jsonObject;
        try {
            // A reply prefixed with an HTML div block is cut after the first closing tag, e.g.
            // "<div>note</div>{"code":0}" becomes "{"code":0}". A null json throws here and ends
            // in code -1.
            String trims = json.trim();
            if (trims.startsWith("<div") && trims.contains("</div>")) {
                int lastIndexOf = trims.indexOf("</div>");
                String substring = trims.substring(lastIndexOf + "</div>".length());
                trims = substring;
            }
            AppUtils.debug("jsonParse=====" + trims);
            jsonObject = new JSONObject(trims);
            // A missing or non-numeric code becomes -1, which none of the response handlers treats
            // as success.
            int code = jsonObject.optInt("code", -1);
            String errorMsg = jsonObject.optString("msg");
            res.setMsg(errorMsg);
            res.setCode(code);
            // Any other code keeps only code and msg; the data map and list are not filled from
            // the reply.
            if (code == 0 || code == 5 || code == 10) {
                // Every top-level key, including code and msg, is examined, so those two also end
                // up as string entries in the data map.
                for (int i = 0; i < jsonObject.length(); i++) {
                    // 判断是值还是重新组合的对象
                    String key = jsonObject.names().optString(i);
                    JSONArray dataArray = jsonObject.optJSONArray(key);
                    if (dataArray != null) {
                        parseArrayInto(res, dataArray);
                    } else if (jsonObject.optJSONObject(key) != null) {
                        JSONObject jsonObject2 = jsonObject.optJSONObject(key);
                        for (int j = 0; j < jsonObject2.length(); j++) {
                            String key2 = jsonObject2.names().optString(j);
                            JSONArray dataArray2 = jsonObject2.optJSONArray(key2);
                            if (dataArray2 != null) {
                                res.getDataMap().put(key2, dataArray2.toString());
                                parseArrayInto(res, dataArray2);
                            } else if (jsonObject2.optJSONObject(key2) != null) {
                                JSONObject jsonObject3 = jsonObject2.optJSONObject(key2);
                                // A third-level object is flattened too, but its values skip
                                // AppUtils.formatValue, and anything deeper stays as JSON text.
                                parseObjectInto(res, jsonObject3);
                            } else {
                                // 有值的情况直接把值放进去
                                String value = jsonObject2.optString(key2, "");
                                value = AppUtils.formatValue(value);
                                AppUtils.debug("value====" + value);
                                res.getDataMap().put(key2, value);
                            }
                        }
                    } else {
                        String value = jsonObject.optString(key, "");
                        value = AppUtils.formatValue(value);
                        res.getDataMap().put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            res.setMsg("\u8d26\u53f7\u5f02\u5e38\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458,\u91cd\u65b0\u8bbe\u7f6e");
            res.setCode(-1);
        }
        return res;
    }

    /**
     * Appends one map per object element to the data list, so several arrays in one reply
     * accumulate in the same list; non-object elements are skipped. Each value is stored as
     * formatted text, except an inner array, which becomes a Vector of maps.
     */
    public static void parseArrayInto(ApiResponse2 res, JSONArray array) {
        for (int j = 0; j < array.length(); j++) {
            JSONObject jsonObject3 = array.optJSONObject(j);
            if (jsonObject3 != null) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                for (int k = 0; k < jsonObject3.length(); k++) {
                    // 判断是否有数组情况，有的话把对象构成的
                    // 列表作为map的一个值
                    String key3 = jsonObject3.names().optString(k);
                    JSONArray dataArray3 = jsonObject3.optJSONArray(key3);
                    if (dataArray3 != null) {
                        putJsonArray(map, key3, dataArray3);
                    } else {
                        String string = jsonObject3.optString(key3, "");
                        string = AppUtils.formatValue(string);
                        map.put(key3, string);
                    }
                }
                res.getDataList().add(map);
            }
        }
    }

    /**
     * Stores under key a Vector with one map per object element. Values are read with optString,
     * so any deeper object or array is kept as its JSON text. An empty array still stores an empty
     * Vector.
     */
    public static void putJsonArray(HashMap<String, Object> map, String key, JSONArray dataArray) {
        Vector<HashMap<String, Object>> vector = new Vector<HashMap<String, Object>>();
        for (int j = 0; j < dataArray.length(); j++) {
            JSONObject jsonObject2 = dataArray.optJSONObject(j);
            if (jsonObject2 == null) {
                continue;
            }
            HashMap<String, Object> itemMap = new HashMap<String, Object>();
            for (int klen = 0; klen < jsonObject2.length(); klen++) {
                String keyIn = jsonObject2.names().optString(klen);
                String valueIn = jsonObject2.optString(keyIn, "");
                valueIn = AppUtils.formatValue(valueIn);

                itemMap.put(keyIn, valueIn);
            }
            vector.add(itemMap);
        }

        map.put(key, vector);
    }

    /**
     * Copies each key through optString with no formatting; a null object adds nothing.
     */
    public static void parseObjectInto(ApiResponse2 res, JSONObject jsonObject) {
        if (jsonObject != null) {
            for (int i = 0; i < jsonObject.length(); i++) {
                String key = jsonObject.names().optString(i);
                String value = jsonObject.optString(key);
                res.getDataMap().put(key, value);
            }
        }
    }

    /**
     * 将json转成数组
     */
    public static Vector<HashMap<String, Object>> parseList(String json) {
        // Empty or null input, and text that is not a JSON array, both return an empty Vector;
        // non-object elements are skipped.
        Vector<HashMap<String, Object>> v = new Vector<HashMap<String, Object>>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                HashMap<String, Object> map = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                    if (jsonObject2 == null) {
                        continue;
                    }
                    map = new HashMap<String, Object>();
                    for (int k = 0; k < jsonObject2.length(); k++) {
                        String key = jsonObject2.names().optString(k);
                        String value = jsonObject2.optString(key, "");
                        value = AppUtils.formatValue(value);
                        map.put(key, value);
                    }
                    v.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return v;
    }


    /**
     * 通过解析Json 获取相关的数据
     *
     * @param response
     */
    public static void parseResultList(String response) {

        ApiResponse2 res = new ApiResponse2();
        try {
            JSONArray mArray = new JSONArray(response);
            if (mArray != null) {
                for (int i = 0; i < mArray.length(); i++) {
                    JSONObject dataObject = mArray.optJSONObject(i);

                    HashMap<String, Object> itemMap = new HashMap<String, Object>();
                    for (int j = 0; j < dataObject.length(); j++) {
                        String keyName = dataObject.names().optString(j);
                        String value = dataObject.optString(keyName, "");
                        //将获取到数据映射到Map 中
                        itemMap.put(keyName, value);
                    }

                    //最后将Map放到res中
                    res.getDataList().add(itemMap);
                }
            }
        } catch (Exception e) {
            // Any exception, such as one from a non-object element, is logged under TAG and ends
            // the loop early.
            AppUtils.log(TAG, "Exception");
            e.getStackTrace();
        }
    }

    /**
     * 根据json对象中的key，取对应的value
     *
     * @param jsonObjectStr
     * @param key
     * @return
     */
    public static String getJsonString(String jsonObjectStr, String key) {
        // Returns null when the text is not a JSON object or the key is absent, because getString
        // throws and url keeps its initial value.
        String url = null;
        JSONObject object;
        try {
            object = new JSONObject(jsonObjectStr);
            url = object.getString(key);
            AppUtils.debug("object===" + object);
            AppUtils.debug("url===" + url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }


    /**
     * 将简单的double数组解析，如：["0.1","0.1"]
     */
    public static Double[] parseDoubleArray(String json) {

        // Returns null for empty input or text that is not a JSON array. Each element must be a
        // numeric string, e.g. ["0.1","2"] gives {0.1, 2.0}.
        Double[] doubles = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                doubles = new Double[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    doubles[i] = Double.parseDouble((String) jsonArray.get(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return doubles;
    }

    /**
     * 将简单的对象json串解析成map集合
     */
    public static HashMap<String, Object> parseMap(String json) {
        // A flat parse: nested objects or arrays are stored as their JSON text, and empty or
        // invalid input gives an empty map.
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject2 = new JSONObject(json);
                for (int k = 0; k < jsonObject2.length(); k++) {
                    String key = jsonObject2.names().optString(k);
                    String value = jsonObject2.optString(key, "");
                    map.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 专门解析无key的json数组，如：["url","url1","url2"]
     * 直接返回url列表
     *
     * @param json
     * @return
     */
    public static Vector<HashMap<String, Object>> parseUrlList(String json) {
        AppUtils.debug("json==" + json);
        // Each element must be a string; ["a","b"] yields two maps, {url=a} and {url=b}. Text that
        // is not a JSON array gives an empty Vector.
        Vector<HashMap<String, Object>> v = new Vector<HashMap<String, Object>>();
        try {

            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("url", (String) jsonArray.get(i));
                v.add(map);
            }


        } catch (JSONException e) {
            e.printStackTrace();

        }
        return v;
    }

    /**
     * 将字指数组时 解析 如：["al","gf"]
     */

    public static String[] splitArray(String ArrayString) {

        // Plain text splitting, not JSON parsing: ["al","gf"] becomes al,gf and then {"al","gf"}.
        // A comma inside a value also splits it, "[]" gives one empty string, and null input
        // throws.
        ArrayString = ArrayString.replace("[", "").replace("]", "").replace("\"", "");

        return ArrayString.split(",");
    }


}
