// Stand-in for the Easemob IM SDK's callback of an asynchronous call that answers a value.
package com.easemob;

public interface EMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int errorCode, String errorMessage);
}
