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

    /** A file of the seed (by name) as the URL that serves it; a URL or an empty value stays. */
    protected String seedUrl(String value) {
        return value == null || value.isEmpty() || value.contains("://") ? value : server.fileUrl(value);
    }
}
