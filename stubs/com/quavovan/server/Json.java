package com.quavovan.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.function.Function;

/**
 * Stands in for the app's API server: JSON building and paging.
 */
public final class Json {

    private Json() {
    }

    /** An object from key, value pairs, in order. */
    public static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    public static <T> JSONArray list(List<T> items, Function<T, Object> map) {
        JSONArray a = new JSONArray();
        for (T item : items) {
            a.add(map.apply(item));
        }
        return a;
    }

    /**
     * One page of items: the {@code context} parameter is the opaque cursor of the previous page
     * (absent: the first page), {@code size} the page size (else defSize). Answers
     * {listKey: [...], context: next cursor, hasMore}.
     */
    public static <T> JSONObject page(List<T> items, Req req, int defSize, String listKey, Function<T, Object> map) {
        int from = 0;
        String context = req.opt("context");
        if (context != null) {
            try {
                from = Math.max(0, Integer.parseInt(context));
            } catch (NumberFormatException e) {
                throw ApiError.badParam("context");
            }
        }
        int to = Math.min(items.size(), from + req.size(defSize));
        List<T> part = from < to ? items.subList(from, to) : items.subList(0, 0);
        return obj(listKey, list(part, map), "context", String.valueOf(Math.max(from, to)), "hasMore", to < items.size());
    }
}
