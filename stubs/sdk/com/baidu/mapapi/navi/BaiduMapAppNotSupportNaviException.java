// Stand-in for the Baidu map SDK's exception: the Baidu Map app is missing or cannot take a route request.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {

    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
