/*
 * Generic callback through which asynchronous SDK calls report an int result code and a typed
 * payload.
 */
package com.velvonex.sdk.iapi.callback;

public interface ApiCallBack<T> {
    void onFinished(int code, T data);
}
