/*
 * Keeps a local catalogue of downloaded resources: an in-memory map from resource id to its JSON
 * fields, plus a version number. The map is loaded lazily from index.json and written back whole
 * after each update. updateResource sends the stored version to the server, and apply downloads
 * each changed resource's files outside the lock, then merges the entries and saves. The map and
 * the version are touched only under this object's lock.
 */
package com.quavovan.app.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavovan.app.MyApplication;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.resource.ResourceEntity;
import com.quavovan.app.data.entity.resource.ResourceListResultEntity;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.log.Logger;
import com.quavovan.app.model.resource.FrameAnimateResource;
import com.quavovan.app.model.resource.HeadFrameResource;
import com.quavovan.app.model.resource.TextResource;
import com.quavovan.app.model.resource.VoiceBarResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The mall's decoration resources (nickname colors, avatar frames, voice bars, frame animations).
 * Each resource's fields (the JSON of ResourceEntity.content) are kept in resource/index.json, and
 * the files that its content lists under "fileUrls" in its own folder (see ResourceUtil).
 * updateResource asks the server for what changed since the local version.
 */
public class ResourceManager {

    private static final String LOG_TAG = "[ResourceManager] ";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static ResourceManager instance;

    private final File mIndexFile = new File(Storage.DIRECTORY_RESOURCE, "index.json");
    /**
     * The highest server version whose resources all downloaded; 0 until an index file gives one.
     */
    private long mVersion;
    /**
     * Null until load runs; keyed by the id as a string, as JSON object keys are.
     */
    private Map<String, JSONObject> mResources;

    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    public TextResource getTextResource(long resourceId) {
        return get(resourceId, TextResource.class);
    }

    public HeadFrameResource getHeadFrameResource(long resourceId) {
        return get(resourceId, HeadFrameResource.class);
    }

    public VoiceBarResource getVoiceBarResource(long resourceId) {
        return get(resourceId, VoiceBarResource.class);
    }

    public FrameAnimateResource getFrameAnimateResource(long resourceId) {
        return get(resourceId, FrameAnimateResource.class);
    }

    /** Fetches the resources changed since the local version and downloads their files, in the background. */
    public void updateResource() {
        final long localVersion;
        // load runs first, so the version sent is the one stored in index.json rather than the
        // initial 0.
        synchronized (this) {
            load();
            localVersion = mVersion;
        }
        RestClient.getInstance(MyApplication.getContext()).queryResourceList(localVersion)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResourceListResultEntity>() {
                    @Override
                    public void accept(ResourceListResultEntity result) {
                        apply(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.e(LOG_TAG, throwable);
                    }
                });
    }

    private void apply(ResourceListResultEntity result) {
        if (result == null) {
            return;
        }
        Map<String, JSONObject> updated = new HashMap<>();
        boolean complete = true;
        if (result.list != null) {
            for (ResourceEntity entity : result.list) {
                // Empty content gives an entry with no fileUrls, which download treats as nothing
                // to fetch.
                JSONObject json = StringUtils.isEmpty(entity.content) ? new JSONObject() : JSON.parseObject(entity.content);
                if (download(entity.id, json.getJSONArray("fileUrls"))) {
                    // Set after parsing, so these entity fields override any keys of the same name
                    // inside content.
                    json.put("id", entity.id);
                    json.put("type", entity.type);
                    json.put("version", entity.version);
                    json.put("name", entity.name);
                    updated.put(String.valueOf(entity.id), json);
                } else {
                    // A failed resource is left out and keeps the version from advancing, so the
                    // next update asks again from the old version.
                    complete = false;
                }
            }
        }
        synchronized (this) {
            // Merged under the lock only after all downloads, so getters are not blocked
            // meanwhile; putAll replaces older entries with the same id.
            load();
            mResources.putAll(updated);
            if (complete) {
                // For example, with local version 5, a result of version 8 and one failed
                // download, the other entries are stored but the version stays 5; max keeps a
                // lower result version from moving it back.
                mVersion = Math.max(mVersion, result.version);
            }
            save();
        }
        Logger.d2(LOG_TAG, "updated " + updated.size() + " resources, version=" + result.version);
    }

    /**
     * Downloads the files listed in the resource's content (fileUrls) into its folder, each under
     * the last part of its URL; false when one of them fails.
     */
    private boolean download(long resourceId, List<Object> fileUrls) {
        if (fileUrls == null) {
            return true;
        }
        File dir = ResourceUtil.getResourceDir(resourceId);
        dir.mkdirs();
        for (Object item : fileUrls) {
            String url = String.valueOf(item);
            // For .../frame/box.png?v=2 the part after the last slash is box.png?v=2, and cutting
            // the query gives box.png; a URL without a slash is used whole.
            String name = url.substring(url.lastIndexOf('/') + 1);
            int query = name.indexOf('?');
            File target = new File(dir, query >= 0 ? name.substring(0, query) : name);
            try {
                Storage.download(url, target);
            } catch (IOException e) {
                Logger.e(LOG_TAG, e);
                // Stops at the first failure; files fetched before it stay in the folder.
                return false;
            }
        }
        return true;
    }

    private synchronized <T> T get(long resourceId, Class<T> type) {
        load();
        JSONObject json = mResources.get(String.valueOf(resourceId));
        // Each call converts the stored JSON again, so every caller gets a new object.
        return json == null ? null : json.toJavaObject(type);
    }

    private void load() {
        if (mResources != null) {
            return;
        }
        // Set before reading, so a missing or unreadable index leaves an empty map and load does
        // not try again.
        mResources = new HashMap<>();
        if (!mIndexFile.isFile()) {
            return;
        }
        try {
            InputStream in = new FileInputStream(mIndexFile);
            JSONObject index;
            try {
                index = JSON.parseObject(in, JSONObject.class);
            } finally {
                in.close();
            }
            // A missing version reads as 0, so the next update asks for everything.
            mVersion = index.getLongValue("version");
            JSONObject resources = index.getJSONObject("resources");
            if (resources != null) {
                for (String key : resources.keySet()) {
                    mResources.put(key, resources.getJSONObject(key));
                }
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG, e);
        }
    }

    private void save() {
        JSONObject index = new JSONObject();
        index.put("version", mVersion);
        // The whole map is written each time, in the layout load reads: a version and a resources
        // object keyed by id.
        index.put("resources", mResources);
        try {
            mIndexFile.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(mIndexFile);
            try {
                out.write(index.toJSONString().getBytes(UTF_8));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logger.e(LOG_TAG, e);
        }
    }
}
