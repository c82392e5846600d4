package com.zalnovo.Kindergarten.callback;

/**
 * 同 {@link ApiCallback}
 */
public class ApiCallback2 extends ApiCallback {
}
