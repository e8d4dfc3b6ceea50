package com.quavovan.app.data.net;

/**
 * The envelope of every API answer: {"status": 0, "message": "...", "data": ...}.
 */
public class HttpResult<T> {
    public int status;
    public String message;
    public T data;
}
