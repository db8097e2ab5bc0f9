package com.zennomex.im;

/**
 * Answer of a chat engine call: the result, or an error message, with the id of the request.
 */
public interface ResultCallback<T> {

    void onSuccess(int requestId, T result);

    void onError(int requestId, String errorMessage);
}
