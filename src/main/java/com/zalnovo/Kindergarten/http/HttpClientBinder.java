/*
 * Gives every AsyncHttpClient passed in the same persistent cookie store, so cookies saved through
 * one client are sent by all the others.
 */
package com.zalnovo.Kindergarten.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

/**
 * 给请求用的client设置持久化的cookie,服务器登录时下发的会话cookie在之后的请求中都会带上
 */
public class HttpClientBinder {
    private static PersistentCookieStore cookieStore;

    /**
     * Synchronized so that two threads cannot each create a store. Null arguments are ignored.
     */
    public static synchronized void bindClient(Context context, AsyncHttpClient client) {
        if (context == null || client == null) {
            return;
        }
        if (cookieStore == null) {
            // The application context keeps the static store from holding the first caller's
            // Activity. If it is null, the given context is used.
            Context appContext = context.getApplicationContext();
            cookieStore = new PersistentCookieStore(appContext != null ? appContext : context);
        }
        client.setCookieStore(cookieStore);
    }
}
