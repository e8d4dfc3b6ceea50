package com.quavovan.app.data.entity;

import com.quavovan.app.util.UrlUtils;

public class AdInfoEntity {
    public long id;
    public String title;
    public String pic;
    public String url;

    /**
     * An http(s) url opens in the web page; anything else is an in-app scheme.
     */
    public boolean isWebUrl() {
        return UrlUtils.isWebUrl(url);
    }
}
