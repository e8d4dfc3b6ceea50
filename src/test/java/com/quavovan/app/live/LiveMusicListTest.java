/*
 * Tests the music list screen and the three ways tracks reach it: a scan of folders on external
 * storage, a pass over the MediaStore audio table, and the HTTP server the screen holds for
 * uploads. Tracks live in the music repository. The scan stores them with status 0, adding one to
 * the room list sets status 1, and removing it sets 0 again while the file stays on disk. track
 * writes files and records their durations for Robolectric's metadata retriever. MediaStoreAudio
 * is an in-memory provider registered under the MediaStore authority. http and ByteArrayBuilder
 * talk to the screen's server. row lays the list out before reading a view holder.
 */
package com.quavovan.app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavovan.app.R;
import com.quavovan.app.data.db.po.Music;
import com.quavovan.app.data.repository.RepositoryFactory;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.live.MusicActivity;
import com.quavovan.app.ui.activity.live.MusicLocalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

public class LiveMusicListTest extends LiveTestBase {

    /**
     * Creates a file of the given size, all zero bytes, under external storage, and registers
     * durationMs for its path with Robolectric's metadata retriever. Only the path, size and
     * recorded duration matter, not the content.
     */
    private File track(String dir, String name, int bytes, long durationMs) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        return file;
    }

    /**
     * Logs in, starts the home screen, goes to the music list through the navigator, and returns
     * the MusicActivity that was started.
     */
    private MusicActivity openMusicList() {
        registerAndLogin("secret1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        Navigator.getInstance().gotoMusicList(home, null, false);
        return followStartedActivity(home, MusicActivity.class);
    }

    private static View row(android.app.Activity screen, int position, int id) {
        return row(screen, position).findViewById(id);
    }

    /**
     * An exact 720 × 1280 measure and layout makes the RecyclerView bind holders for its visible
     * positions. Without it, findViewHolderForAdapterPosition returns null.
     */
    private static View row(android.app.Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rv_music_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(android.app.Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.rv_music_list)).getAdapter().getItemCount();
    }

    @Test
    public void theScanAddsLongMp3sThatTheListPreviewsAndRemoves() throws Exception {
        // The three files after this one each differ from it in one way: 30000 ms instead of
        // 200000, 100 KiB instead of 1100 KiB, or .m4a instead of .mp3. Only this file ends up
        // listed.
        File song = track("qqmusic/song", "长歌.mp3", 1100 * 1024, 200000);
        track("qqmusic/song", "短歌.mp3", 1100 * 1024, 30000);
        track("qqmusic/song", "小歌.mp3", 100 * 1024, 200000);
        track("qqmusic/song", "别的.m4a", 1100 * 1024, 200000);
        MusicActivity list = openMusicList();
        // The room's list starts empty, because scanned tracks only enter it once added.
        assertEquals(0, rows(list));

        tap(list.findViewById(R.id.rl_load_music));
        MusicLocalActivity local = followStartedActivity(list, MusicLocalActivity.class);
        waitFor("the scan", () -> rows(local) == 1);
        Music found = RepositoryFactory.createMusicRepository().loadAllLocal().get(0);
        assertEquals("长歌.mp3", found.getName());
        assertEquals(200000, found.getDuration());
        assertEquals(0, (int) found.getStatus());

        // Adding sets the stored status to 1, and the room list then shows one row.
        tap(row(local, 0, R.id.tv_add));
        assertEquals(1, (int) RepositoryFactory.createMusicRepository().get(found.getMusicId()).getStatus());
        waitFor("the room list", () -> rows(list) == 1);

        // Robolectric's player needs media info registered for a data source before it can prepare
        // and start from that path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(200000, 0));
        tap(row(list, 0));
        MediaPlayer player = field(list, "mediaPlayer");
        waitFor("the preview", () -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);

        // Removal asks for confirmation. After it, the row goes, the status returns to 0 and the
        // file stays on disk.
        tap(row(list, 0, R.id.tv_delete));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the removal", () -> rows(list) == 0);
        assertEquals(0, (int) RepositoryFactory.createMusicRepository().get(found.getMusicId()).getStatus());
        assertTrue(song.exists());
    }

    /** MediaStore's audio table as the scan reads it: the rows inserted through the content resolver. */
    public static class MediaStoreAudio extends ContentProvider {
        /**
         * The columns of every cursor the provider returns. The query's projection is ignored.
         */
        private static final String[] COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION};
        /**
         * Inserted rows in insertion order; index i holds _ID i + 1.
         */
        private final List<ContentValues> rows = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores selection, args and sort order and returns every row. A column missing from
            // a row's values gives a null cell, since ContentValues.get returns null for an absent
            // key.
            MatrixCursor cursor = new MatrixCursor(COLUMNS);
            for (ContentValues row : rows) {
                cursor.addRow(java.util.Arrays.stream(COLUMNS).map(row::get).toArray());
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // _ID is the size before the add plus one, and the returned URI's id is the size after
            // it, so the two match. The first insert gets _ID 1 and a URI ending in /1.
            values.put(MediaStore.Audio.Media._ID, rows.size() + 1);
            rows.add(values);
            return android.content.ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theMediaStorePassAddsALongMp3InMillisecondsAndALocalRowTapPreviewsIt() throws Exception {
        File song = track("Music", "库里的歌.mp3", 1100 * 1024, 180000);
        // Registers the provider under MediaStore's authority, so the insert below and the app's
        // query on EXTERNAL_CONTENT_URI both reach it.
        Robolectric.setupContentProvider(MediaStoreAudio.class, MediaStore.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.TITLE, "库里的歌");
        row.put(MediaStore.Audio.Media.DATA, song.getPath());
        row.put(MediaStore.Audio.Media.DURATION, 180000);
        context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        MusicActivity list = openMusicList();

        tap(list.findViewById(R.id.rl_load_music));
        MusicLocalActivity local = followStartedActivity(list, MusicLocalActivity.class);
        waitFor("the scan", () -> rows(local) == 1);
        Music found = RepositoryFactory.createMusicRepository().loadAllLocal().get(0);
        assertEquals("库里的歌", found.getName());
        assertEquals("in ms, as the folder pass stores it", 180000, found.getDuration());

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(180000, 0));
        // Here the tap on the scan screen's own row starts the preview, and the player's data
        // source is the file's path.
        tap(row(local, 0));
        MediaPlayer player = field(local, "mediaPlayer");
        waitFor("the preview", () -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(song.getPath()), shadowOf(player).getDataSource());
    }

    /**
     * Sends a request to the screen's server on localhost at port, writing body with its content
     * type when one is given. The whole response is read as one token, since \A matches only at
     * the start of input. A JSON object is parsed as is; any other text, such as an HTML page, is
     * wrapped as {"page": text}. getInputStream throws on an HTTP error status, so a code of 500
     * seen below comes from the body's code field. An empty body makes Scanner.next throw
     * NoSuchElementException.
     */
    private JSONObject http(String method, String path, String contentType, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            String text = s.next();
            return text.startsWith("{") ? JSON.parseObject(text) : JSONObject.parseObject(JSON.toJSONString(java.util.Collections.singletonMap("page", text)));
        }
    }

    /**
     * Set from the screen's server at the start of the upload test, and read by http.
     */
    private int port;

    @Test
    public void aBrowserOnTheWifiUploadsListsAndDeletesTracks() throws Exception {
        MusicActivity list = openMusicList();
        // The port is taken from the activity's server, so the test uses whatever port it bound.
        port = ((fi.iki.elonen.NanoHTTPD) field(list, "mHttpServer")).getListeningPort();

        // The home page links to the upload path.
        assertTrue(http("GET", "/", null, null).getString("page").contains("/upload"));

        // The multipart body is built by hand: one music_files part with a UTF-8 file name and
        // 2048 zero bytes, then the closing boundary with its trailing "--".
        String boundary = "----b";
        ByteArrayBuilder body = new ByteArrayBuilder()
                .add("--" + boundary + "\r\nContent-Disposition: form-data; name=\"music_files\"; filename=\"传来的.mp3\"\r\n"
                        + "Content-Type: audio/mpeg\r\n\r\n")
                .add(new byte[2048])
                .add("\r\n--" + boundary + "--\r\n");
        JSONObject up = http("POST", "/upload", "multipart/form-data; boundary=" + boundary, body.bytes());
        assertEquals(200, (int) up.getInteger("code"));
        // The upload returns the new track's id, used below for the batch delete.
        long musicId = up.getJSONObject("data").getLongValue("musicId");
        waitFor("the uploaded track", () -> rows(list) == 1);
        assertEquals("传来的.mp3", http("GET", "/list", null, null).getJSONArray("data").getJSONObject(0).getString("name"));

        // %7C is an encoded '|', so music_ids reads "<id>|999". 999 matches no track, yet the
        // reply is still 200 and the real track is removed.
        JSONObject del = http("GET", "/deleteBatch?music_ids=" + musicId + "%7C999", null, null);
        assertEquals(200, (int) del.getInteger("code"));
        waitFor("the deletion", () -> rows(list) == 0);
        assertEquals(0, http("GET", "/list", null, null).getJSONArray("data").size());

        // files are served from wwwroot only
        assertEquals(500, (int) http("GET", "/a/../../x.js", null, null).getInteger("code"));
    }

    /**
     * Joins text (encoded as UTF-8) and raw bytes into one array for the multipart body. Each add
     * returns the builder, so calls can be chained.
     */
    private static class ByteArrayBuilder {
        private final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();

        ByteArrayBuilder add(String text) {
            return add(text.getBytes(StandardCharsets.UTF_8));
        }

        ByteArrayBuilder add(byte[] bytes) {
            out.write(bytes, 0, bytes.length);
            return this;
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }
}
