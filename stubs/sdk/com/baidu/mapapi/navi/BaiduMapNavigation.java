// Stand-in for the Baidu map SDK's hand-over to the Baidu Map app: asks the app for a route through its baidumap:// link; throws when no installed app takes the link.
package com.baidu.mapapi.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {

    public static void openBaiduMapNavi(NaviParaOption para, Context context) throws BaiduMapAppNotSupportNaviException {
        if (para == null || para.endPoint == null) {
            throw new BaiduMapAppNotSupportNaviException("no end point");
        }
        Uri.Builder uri = Uri.parse("baidumap://map/direction").buildUpon();
        if (para.startPoint != null) {
            uri.appendQueryParameter("origin", place(para.startName, para.startPoint));
        }
        uri.appendQueryParameter("destination", place(para.endName, para.endPoint))
                .appendQueryParameter("coord_type", "bd09ll")
                .appendQueryParameter("mode", "driving")
                .appendQueryParameter("src", context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            throw new BaiduMapAppNotSupportNaviException("the Baidu Map app does not take route requests");
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String place(String name, LatLng point) {
        String latLng = "latlng:" + point.latitude + "," + point.longitude;
        return name == null || name.length() == 0 ? latLng : "name:" + name + "|" + latLng;
    }
}
