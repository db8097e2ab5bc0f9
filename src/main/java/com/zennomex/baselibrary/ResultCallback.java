package com.zennomex.baselibrary;

/**
 * Answer of an asynchronous call: the result, or an error code and message.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(int errorCode, String errorMessage);
}
