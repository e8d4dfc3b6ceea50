package com.quavovan.app.data.exception;

/**
 * The server answered with a status other than success; the message is the server's.
 */
public class HttpApiException extends RuntimeException {

    private final int apiStatus;

    public HttpApiException(int apiStatus, String message) {
        super(message);
        this.apiStatus = apiStatus;
    }

    public int getApiStatus() {
        return apiStatus;
    }
}
