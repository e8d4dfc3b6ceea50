package com.quavovan.server;

import java.io.File;
import java.util.Map;

/**
 * Stands in for the app's API server: one request. Params hold the query and the form fields
 * (common parameters uid, token, clienttype, clientver, apptype included); the caller is the
 * user of the {@code token} parameter, never the {@code uid} parameter.
 */
public class Req {

    public final String method;
    public final String path;
    public final Map<String, String> params;
    public final Map<String, String> pathParams;
    /** Part name to the temp file NanoHTTPD stored; valid only while the handler runs. */
    public final Map<String, String> files;
    private final Store store;

    Req(String method, String path, Map<String, String> params, Map<String, String> pathParams,
        Map<String, String> files, Store store) {
        this.method = method;
        this.path = path;
        this.params = params;
        this.pathParams = pathParams;
        this.files = files;
        this.store = store;
    }

    public boolean has(String name) {
        String v = params.get(name);
        return v != null && !v.isEmpty();
    }

    public String opt(String name) {
        return has(name) ? params.get(name) : null;
    }

    public String opt(String name, String def) {
        return has(name) ? params.get(name) : def;
    }

    public String str(String name) {
        if (!has(name)) {
            throw ApiError.badParam(name);
        }
        return params.get(name);
    }

    public long lng(String name) {
        return parse(name, str(name));
    }

    public long lng(String name, long def) {
        return has(name) ? parse(name, params.get(name)) : def;
    }

    public int integer(String name) {
        return (int) lng(name);
    }

    public int integer(String name, int def) {
        return (int) lng(name, def);
    }

    /** A {name} segment of the route's path. */
    public String pathStr(String name) {
        String v = pathParams.get(name);
        if (v == null) {
            throw ApiError.badParam(name);
        }
        return v;
    }

    public long pathLong(String name) {
        return parse(name, pathStr(name));
    }

    /** The page size: the {@code size} parameter, else def. */
    public int size(int def) {
        int size = integer("size", def);
        return size > 0 ? size : def;
    }

    public File file(String part) {
        String tmp = files.get(part);
        return tmp == null ? null : new File(tmp);
    }

    public String token() {
        return opt("token");
    }

    /** The logged-in caller's uid, or 0. */
    public long uidOrZero() {
        User user = store.userByToken(token());
        return user == null ? 0 : user.uid;
    }

    /** The logged-in caller's uid; −1003 without a valid token. */
    public long uid() {
        return user().uid;
    }

    /** The logged-in caller; −1003 without a valid token. */
    public User user() {
        User user = store.userByToken(token());
        if (user == null) {
            throw new ApiError(ApiError.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return user;
    }

    private static long parse(String name, String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badParam(name);
        }
    }
}
