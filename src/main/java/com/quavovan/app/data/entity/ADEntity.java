package com.quavovan.app.data.entity;

import org.json.JSONObject;

/**
 * An ad of the square banners, read from the JSON array that api/squareAds returns.
 */
public class ADEntity {
    public long id;
    public String title;
    public String pic;
    public String url;

    /**
     * Missing keys leave the defaults (0 or null), so a partial ad still parses.
     */
    public static ADEntity fromJson(JSONObject json) {
        ADEntity ad = new ADEntity();
        ad.id = json.optLong("id");
        ad.title = json.optString("title", null);
        ad.pic = json.optString("pic", null);
        ad.url = json.optString("url", null);
        return ad;
    }
}
