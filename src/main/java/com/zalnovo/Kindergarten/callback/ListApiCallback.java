package com.zalnovo.Kindergarten.callback;

/**
 * 同 {@link ApiCallback}
 */
public class ListApiCallback extends ApiCallback {
}
