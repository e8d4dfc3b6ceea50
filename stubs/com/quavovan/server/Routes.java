package com.quavovan.server;

/**
 * Stands in for the app's API server: a group of endpoints. A subclass registers its handlers in
 * {@link #register()}; ApiServer adds each group with one line.
 */
public abstract class Routes {

    protected final ApiServer server;
    protected final Store store;

    protected Routes(ApiServer server) {
        this.server = server;
        this.store = server.store();
    }

    protected abstract void register();

    protected void get(String path, Handler handler) {
        server.route("GET", path, handler);
    }

    protected void post(String path, Handler handler) {
        server.route("POST", path, handler);
    }
}
