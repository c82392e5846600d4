/*
 * Declares two callbacks, onStart and onEnd, for implementers to receive.
 */
package com.zalnovo.Kindergarten.http;

public interface NetworkListener {

    void onStart();

    void onEnd();
}
