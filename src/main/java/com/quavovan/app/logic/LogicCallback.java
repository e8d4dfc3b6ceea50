package com.quavovan.app.logic;

/**
 * Result of a logic request, delivered on the main thread.
 */
public interface LogicCallback<T> {

    void onFinish(T data);

    void onError(int errorCode, String errorMessage);
}
