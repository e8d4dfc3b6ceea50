/*
 * Runs an embedded HTTP server that lets a browser upload music files into the app's music
 * directory, list them and delete them in batches. serve checks each request URI in turn: .js and
 * .png paths are streamed from the bundled wwwroot assets, and /upload, /list and /deleteBatch are
 * JSON endpoints over the music repository. Any other URI gets the upload page. Uploads and
 * deletes post a MusicDownloadEvent on the default EventBus so other parts of the app can react.
 * Failures are still sent with HTTP status OK; the error shows only in the JSON code field.
 */
package com.quavovan.app.service;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.quavovan.app.common.util.FileUtil;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.controller.Storage;
import com.quavovan.app.data.db.po.Music;
import com.quavovan.app.data.repository.RepositoryFactory;

import de.greenrobot.event.EventBus;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpServer extends NanoHTTPD {


    /**
     * Keys of the JSON envelope that every endpoint returns, for example {"code":200,"data":...}
     * or {"code":500,"msg":...}.
     */
    private final static String KEY_CODE = "code";
    private final static String KEY_MSG = "msg";
    private final static String KEY_DATA = "data";

    private final static Integer CODE_SUCCESS = 200;
    private final static Integer CODE_ERROR = 500;
    private Context mContext;

    public HttpServer(Context context, int port) throws IOException {
        super(port);
        this.mContext = context;
    }

    @Override
    public Response serve(IHTTPSession session) {
        // Rebuilds the request content type to declare UTF-8 when none is given, so that parseBody
        // decodes form fields and file names as UTF-8.
        ContentType header = new ContentType(session.getHeaders().get("content-type")).tryUTF8();
        session.getHeaders().put("content-type", header.getContentTypeHeader());
        Response res = null;
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put(KEY_CODE, CODE_SUCCESS);
        try {
            // Serves assets by URI. For example, "/js/app.js" opens the asset "wwwroot/js/app.js".
            if (session.getUri().endsWith(".js") || session.getUri().endsWith(".png")) {
                // A ".." segment would let the asset path climb out of wwwroot. Such a request
                // fails through the catch below as a code-500 JSON reply.
                if (hasParentSegment(session.getUri())) {
                    throw new FileNotFoundException(session.getUri());
                }
                return newChunkedResponse(Response.Status.OK, session.getUri().endsWith(".js") ? "application/javascript" : "image/png", mContext.getAssets().open("wwwroot" + session.getUri()));
            } else if (session.getUri().equals("/upload")) {
                Method method = session.getMethod();
                Map<String, String> files = new HashMap<>();
                if (Method.POST.equals(method) || Method.PUT.equals(method)) {
                    try {
                        // For multipart bodies, parseBody fills files with each field name mapped
                        // to a temporary file path. The field's parameter value holds the client's
                        // file name.
                        session.parseBody(files);
                    } catch (IOException e) {
                        resultMap.put(KEY_CODE, CODE_ERROR);
                        resultMap.put(KEY_MSG, e.getMessage());
                        res = newFixedLengthResponse(Response.Status.OK, "application/json", JSON.toJSONString(resultMap));
                        return res;
                    } catch (ResponseException re) {
                        resultMap.put(KEY_CODE, CODE_ERROR);
                        resultMap.put(KEY_MSG, re.getMessage());
                        res = newFixedLengthResponse(Response.Status.OK, "application/json", JSON.toJSONString(resultMap));
                        return res;
                    }
                }
                // Only the first field whose name contains "music_files" is stored; it returns at
                // once. A request with no such field gets a bare success envelope.
                for (String key : session.getParameters().keySet()) {
                    if (key.contains("music_files")) {
                        String uploadFilePath = files.get(key);
                        List<String> list =session.getParameters().get(key);
                        String fileName = baseName(list.get(0));
                        // The name Storage.saveMusic returns is the one the size, duration and
                        // database row use. It is reduced to a base name again so the lookups
                        // below stay inside DIRECTORY_DATA_MUSIC.
                        fileName = baseName(Storage.saveMusic(new File(uploadFilePath), fileName));
                        Music music = new Music();
                        music.setName(fileName);
                        music.setSize(FileUtil.getFileSize(Storage.DIRECTORY_DATA_MUSIC + "/" + fileName));
                        music.setDuration(Storage.getMusicFileDuration(Storage.DIRECTORY_DATA_MUSIC + "/" + fileName));
                        music.setCreateTime(System.currentTimeMillis());
                        long musicId = RepositoryFactory.createMusicRepository().insertOrReplace(music);
                        Map<String, Object> mapResult = new HashMap<>();
                        mapResult.put("musicId", musicId);
                        mapResult.put("duration", music.getDuration());
                        resultMap.put(KEY_DATA, mapResult);
                        res = newFixedLengthResponse(Response.Status.OK, "application/json", JSON.toJSONString(resultMap));
                        // The id is set after the response is built, so that the event listeners
                        // receive the music with its database key.
                        music.setMusicId(musicId);
                        EventBus.getDefault().post(new MusicDownloadEvent(music, MusicDownloadEvent.STATUS_DOWNLOND_SUCCESS));
                        return res;
                    }
                }
                res = newFixedLengthResponse(Response.Status.OK, "application/json", JSON.toJSONString(resultMap));
                return res;
            } else if (session.getUri().equals("/list")) {
                resultMap.put(KEY_DATA, RepositoryFactory.createMusicRepository().loadAllAvailable());
                res = newFixedLengthResponse(Response.Status.OK, "application/json", JSON.toJSONString(resultMap));
                return res;
            } else if (session.getUri().equals("/deleteBatch")) {
                session.getParms();
                // music_ids holds ids joined by '|'; for example "3|7" handles ids 3 and 7. If the
                // parameter is missing or an id is not numeric, the exception reaches the outer
                // catch. Ids already handled stay deleted.
                List<String> musicIds = session.getParameters().get("music_ids");
                String multiIds = musicIds.get(0);
                if (!StringUtils.isEmpty(multiIds)) {
                    String[] ids = multiIds.split("\\|");
                    for (String id : ids) {
                        Music music = RepositoryFactory.createMusicRepository().get(Long.valueOf(id));
                        if (music != null) {
                            // A song with a path outside the app's music directory is only marked
                            // with status 0, and its row is kept. Songs stored in the directory
                            // lose both their file and their row.
                            if (!StringUtils.isEmpty(music.getPath()) && !music.getPath().startsWith(Storage.DIRECTORY_DATA_MUSIC)) {
                                music.setStatus(0);//mark delete
                                RepositoryFactory.createMusicRepository().insertOrReplace(music);
                            } else {
                                new File(Storage.DIRECTORY_DATA_MUSIC, baseName(music.getName())).delete();
                                RepositoryFactory.createMusicRepository().deleteByKey(music.getMusicId().longValue());
                            }
                            EventBus.getDefault().post(new MusicDownloadEvent(music, MusicDownloadEvent.STATUS_DELETE_SUCCESS));
                        }
                    }
                }
                res = newFixedLengthResponse(Response.Status.OK, "application/json", JSON.toJSONString(resultMap));
                return res;
            }
            res = newChunkedResponse(Response.Status.OK, "text/html", mContext.getAssets().open("wwwroot/upload.htm"));
        } catch (Exception e) {
            resultMap.put(KEY_CODE, CODE_ERROR);
            resultMap.put(KEY_MSG, e.getMessage());
            res = newFixedLengthResponse(Response.Status.OK, "application/json", JSON.toJSONString(resultMap));
        }
        return res;
    }

    /**
     * Splits on both '/' and '\'. For example, "/a/../b.js" yields "", "a", "..", "b.js" and
     * returns true. "/a..b.js" yields no ".." segment and returns false.
     */
    private static boolean hasParentSegment(String uri) {
        for (String segment : uri.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the text after the last '/' or '\'. For example, "x/y\z.mp3" has '/' at 1 and '\' at
     * 3, so it keeps "z.mp3". A name with no separator gives max(-1,-1)+1 = 0 and is kept whole. A
     * null name is returned as null.
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (base.equals(".") || base.equals("..")) {
            throw new IllegalArgumentException("invalid file name: " + name);
        }
        return base;
    }

    /**
     * Posted on the default EventBus. status is STATUS_DOWNLOND_SUCCESS after an upload is stored,
     * or STATUS_DELETE_SUCCESS after a song is deleted or marked deleted.
     */
    public static class MusicDownloadEvent {

        public static final int STATUS_DOWNLOND_SUCCESS = 1;
        public static final int STATUS_DELETE_SUCCESS = 2;

        public Music music;
        public int status;

        public MusicDownloadEvent(Music music, int status) {
            this.music = music;
            this.status = status;
        }

    }
}
