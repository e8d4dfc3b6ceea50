/*
 * Names files under one app root on external storage and fills them: recorder cache files,
 * numbered copies of imported music, media durations, and an mp3 download cache keyed by the MD5
 * of the URL. Every folder is reached through dir, which creates it on first use. Downloads stream
 * into a .tmp file that is renamed only when complete. The cache lookups treat any existing cache
 * file as finished.
 */
package com.quavovan.app.controller;

import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's folders on external storage: music, recordings, cached downloads and resources.
 */
public class Storage {

    private static final String LOG_TAG = "[Storage] ";

    private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + File.separator + "quavovan";

    /** Music the user imported into the live-room player. */
    public static final String DIRECTORY_DATA_MUSIC = ROOT + File.separator + "music";

    static final String DIRECTORY_RESOURCE = ROOT + File.separator + "resource";

    private static final String DIRECTORY_CACHE_RECORD = ROOT + File.separator + "cache" + File.separator + "record";
    private static final String DIRECTORY_CACHE_MP3 = ROOT + File.separator + "cache" + File.separator + "mp3";

    /**
     * Creates the folder and any missing parents when it is absent, and returns the File either
     * way.
     */
    private static File dir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Raw PCM from the recorder. */
    public static File createNewCacheRAWFile() {
        // Only a name is made here, holding the current time in milliseconds; nothing exists on
        // disk until the caller writes to it.
        return new File(dir(DIRECTORY_CACHE_RECORD), "record_" + System.currentTimeMillis() + ".raw");
    }

    public static File createNewCacheWavFile(String tag) {
        return new File(dir(DIRECTORY_CACHE_RECORD), "record_" + tag + "_" + System.currentTimeMillis() + ".wav");
    }

    /** The scratch WAV that the voice check writes. */
    public static File createNewCacheTempWavFile(String tag) {
        return new File(dir(DIRECTORY_CACHE_RECORD), "temp_" + tag + "_" + System.currentTimeMillis() + ".wav");
    }

    public static File createNewCacheMp3File() {
        return new File(dir(DIRECTORY_CACHE_RECORD), "record_" + System.currentTimeMillis() + ".mp3");
    }

    /**
     * Copies a music file into the music folder under the given name, adding " (1)", " (2)", ...
     * when the name is taken. Returns the path of the copy; a failed copy throws
     * IllegalStateException.
     */
    public static String saveMusic(File source, String fileName) {
        File musicDir = dir(DIRECTORY_DATA_MUSIC);
        // getName drops any directory part of the given name, so the copy lands directly in the
        // music folder. An empty name falls back to the source file's own name.
        String name = new File(StringUtils.isEmpty(fileName) ? source.getName() : fileName).getName();
        // dot > 0 keeps a leading dot inside the base: song.mp3 splits into song and .mp3, while
        // .hidden has no extension.
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        File target = new File(musicDir, name);
        // Counts up until a name is free. For example, if song.mp3 and song (1).mp3 exist, the
        // copy becomes song (2).mp3.
        for (int i = 1; target.exists(); i++) {
            target = new File(musicDir, base + " (" + i + ")" + ext);
        }
        try {
            copy(new FileInputStream(source), target);
        } catch (IOException e) {
            // Removes the partial copy so that a failed save leaves no file under the chosen name.
            target.delete();
            throw new IllegalStateException("cannot save music " + name, e);
        }
        return target.getPath();
    }

    /** Duration in milliseconds, 0 when the file cannot be read. */
    public static long getMusicFileDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The retriever gives the duration as a decimal string of milliseconds; a null or
            // unparsable value ends as 0.
            return duration == null ? 0L : Long.parseLong(duration);
        } catch (Exception e) {
            Logger.d2(LOG_TAG, "no duration for " + path + ": " + e);
            return 0L;
        } finally {
            try {
                // release runs on every path, and an error from it is swallowed so it cannot
                // replace the returned value.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The local copy of an mp3: a local path itself, or the cached download of a URL. When it is
     * not cached yet, download=true fetches it now (blocking), otherwise the result is null.
     */
    public static String getLocalCatchFilePathForMp3File(String url, boolean download) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        // Anything without a scheme separator is taken as a local path, and is returned only if
        // that file exists.
        if (!url.contains("://")) {
            return new File(url).exists() ? url : null;
        }
        File cached = cacheFileFor(url);
        if (cached.exists()) {
            return cached.getPath();
        }
        if (!download) {
            return null;
        }
        try {
            return downloadMp3(url).getPath();
        } catch (IOException e) {
            Logger.e(LOG_TAG, e);
            return null;
        }
    }

    /** Downloads the mp3 into the cache off the main thread; the callbacks run on the main thread. */
    public static void getLocalCatchFilePathForMp3File(final String url, Consumer<File> onReady, Consumer<Throwable> onError) {
        // The lookup without download runs first, so a cached or local file is delivered without
        // network access. Otherwise the download runs on the io scheduler, and any exception from
        // call reaches onError on the main thread.
        Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                String local = getLocalCatchFilePathForMp3File(url, false);
                return local != null ? new File(local) : downloadMp3(url);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onReady, onError);
    }

    private static File cacheFileFor(String url) {
        // The name depends only on the URL: its 32 hex MD5 digits plus .mp3, so the same URL
        // always maps to the same file.
        return new File(dir(DIRECTORY_CACHE_MP3), md5(url) + ".mp3");
    }

    /**
     * Synchronized on the Storage class, so downloads run one at a time. Because the existence
     * check is inside the lock, a second caller for the same URL finds the first caller's file and
     * does not fetch it again.
     */
    private static synchronized File downloadMp3(String url) throws IOException {
        File target = cacheFileFor(url);
        if (!target.exists()) {
            download(url, target);
            Logger.d2(LOG_TAG, "cached " + url + " as " + target);
        }
        return target;
    }

    /** Writes to a temporary file first, so a broken download never leaves the target behind. */
    static void download(String url, File target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            // Any status other than 200 becomes an IOException before any file is opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            // The body goes to target.tmp, and only a finished stream is renamed onto target, so
            // exists checks on target never see a half-written file.
            File temp = new File(target.getPath() + ".tmp");
            copy(connection.getInputStream(), temp);
            if (!temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, File target) throws IOException {
        OutputStream out;
        try {
            out = new FileOutputStream(target);
        } catch (IOException e) {
            // The caller opened the input, so it is closed here before rethrowing when the output
            // file cannot be opened.
            in.close();
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255, so %02x prints exactly two
                // lowercase digits. For example, byte -1 becomes 255 and prints ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // If the digest cannot be computed, the decimal hash code of the text is used instead,
            // so a cache name is still produced.
            return String.valueOf(text.hashCode());
        }
    }
}
