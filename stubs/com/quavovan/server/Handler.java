package com.quavovan.server;

/**
 * Stands in for the app's API server: one endpoint. The result is the envelope's data (null: no
 * data); a NanoHTTPD Response is sent as it is.
 */
public interface Handler {
    Object handle(Req req) throws Exception;
}
