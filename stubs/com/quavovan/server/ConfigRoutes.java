package com.quavovan.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the app's API server: client config, resources, ads, carousel texts, topic tags,
 * unlock prices and the channel list, all from the seed data.
 */
public class ConfigRoutes extends Routes {

    public ConfigRoutes(ApiServer server) {
        super(server);
    }

    @Override
    protected void register() {
        get("api/clientConfig", r -> clientConfig());
        get("api/resources", r -> {
            JSONObject resources = store.seed.getJSONObject("resources");
            long localVersion = r.lng("localVersion", 0);
            return Json.obj("list", select(resources.getJSONArray("list"), o -> o.getLongValue("version") > localVersion),
                    "version", resources.getLongValue("version"));
        });
        get("api/resource/get", r -> {
            long id = r.lng("resourceId");
            List<JSONObject> found = select(store.seed.getJSONObject("resources").getJSONArray("list"), o -> o.getLongValue("id") == id);
            if (found.isEmpty()) {
                throw ApiError.notFound("资源");
            }
            return found.get(0);
        });
        get("api/adInfos", r -> {
            int type = r.integer("type");
            long channelId = r.lng("channelId", 0);
            return Json.obj("adInfos", ads(o -> o.getIntValue("adInfoType") == type
                    && (channelId == 0 || o.getLongValue("channelId") == 0 || o.getLongValue("channelId") == channelId)));
        });
        get("api/squareAds", r -> {
            String position = r.str("type");
            List<JSONObject> ads = ads(o -> position.equals(o.getString("position")));
            return ads.isEmpty() ? null : new JSONArray(new ArrayList<>(ads)).toJSONString();
        });
        get("api/carouselTexts", r -> {
            JSONArray texts = store.seed.getJSONObject("carouselTexts").getJSONArray(String.valueOf(r.integer("type")));
            return Json.obj("list", texts == null ? new JSONArray() : texts);
        });
        get("api/topicTags", r -> Json.obj("list", store.seedList("topicTags")));
        get("post/unlockPrices", r -> Json.obj("unlockPrices", store.seedList("postUnlockPrices")));
        get("channel/list", r -> Json.obj("channels", store.seedList("channels")));
        post("channel/list", r -> Json.list(store.seedList("channels"),
                o -> Json.obj("id", ((JSONObject) o).getLongValue("id"), "title", ((JSONObject) o).getString("title"))));
        get("api/channelInfo", r -> {
            JSONObject channel = store.seedItem("channels", r.lng("channelId"));
            if (channel == null) {
                throw ApiError.notFound("频道");
            }
            return Json.obj("channel", channel);
        });
    }

    /** ClientConfigEntity: the seed's config with recChannelIds resolved to channels, plus the push broker. */
    private JSONObject clientConfig() {
        JSONObject config = (JSONObject) store.seed.getJSONObject("clientConfig").clone();
        List<JSONObject> channels = new ArrayList<>();
        for (Object id : config.getJSONArray("recChannelIds")) {
            JSONObject channel = store.seedItem("channels", ((Number) id).longValue());
            if (channel != null) {
                channels.add(channel);
            }
        }
        config.remove("recChannelIds");
        config.put("recChannels", channels);
        config.put("pushMqConfig", Json.obj("host", ApiServer.HOST, "port", server.getBrokerPort(), "topic", "push"));
        return config;
    }

    /** AdInfoEntity / ADEntity fields of the seed ads that match. */
    private List<JSONObject> ads(java.util.function.Predicate<JSONObject> filter) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject ad : select(store.seedList("ads"), filter)) {
            list.add(Json.obj("id", ad.getLongValue("id"), "title", ad.getString("title"), "pic", seedUrl(ad.getString("pic")),
                    "url", seedUrl(ad.getString("url"))));
        }
        return list;
    }

    private static List<JSONObject> select(JSONArray array, java.util.function.Predicate<JSONObject> filter) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            if (filter.test(array.getJSONObject(i))) {
                list.add(array.getJSONObject(i));
            }
        }
        return list;
    }
}
