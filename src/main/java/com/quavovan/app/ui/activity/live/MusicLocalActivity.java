/*
 * Lists local music tracks, plays a preview of one when it is tapped, toggles each track's status,
 * and scans the device for new tracks. On create it loads the stored tracks from the music
 * repository and then runs two background scans in turn: a MediaStore audio query, then a pass
 * over a fixed set of folders under external storage. Each accepted file is saved to the
 * repository and appended to the shared list on the main thread. The adapter reads that same list,
 * and playingMusicId, to draw each row. One MediaPlayer is reused for every preview and released
 * on destroy.
 */
package com.quavovan.app.ui.activity.live;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavovan.app.R;
import com.quavovan.app.common.util.FileUtil;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.controller.Storage;
import com.quavovan.app.data.db.po.Music;
import com.quavovan.app.data.repository.RepositoryFactory;
import com.quavovan.app.log.Logger;
import com.quavovan.app.service.HttpServer;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicLocalActivity extends BaseToolbarSwipBackActivity {
    private static final String LOG_TAG = "[MusicLocalActivity]";

    @BindView(R.id.rv_music_list)
    RecyclerView recyclerView;

    /**
     * -1 means no row is playing. MusicAdapter.convert compares this with each row's music id to
     * show the play animation.
     */
    public long playingMusicId = -1l;

    MusicAdapter musicAdapter;

    /**
     * The same list instance is handed to the adapter, so an add or clear shows on screen only
     * after notifyDataSetChanged.
     */
    List<Music> musicList;

    private boolean isFromRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_local);
        setTitle("本地扫描");
        // Both extras fall back to defaults: no playing row, and previews allowed.
        playingMusicId = getIntent().getLongExtra("extra_music_id", -1);
        isFromRoom = getIntent().getBooleanExtra("extra_is_from_room", false);
        // Wrapped as synchronized because the scans call isAdded on a computation thread while the
        // main thread adds to the list.
        musicList=Collections.synchronizedList(new ArrayList<Music>());
        musicAdapter=new MusicAdapter(this,musicList);
        recyclerView.setAdapter(musicAdapter);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        musicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // When opened from a room, tapping a row neither marks it as playing nor plays it.
                if(isFromRoom){
                    return;
                }
                // playingMusicId is set before the redraw so that the animation moves to this row.
                Music music=  (Music) adapter.getItem(position);
                playingMusicId=music.getMusicId();
                musicAdapter.notifyDataSetChanged();
                String url=music.getPath();
                // A track with an empty path is taken to sit in the app's music directory under
                // its name. isAdded uses the same rule.
                if(StringUtils.isEmpty(url)){
                    url= Storage.DIRECTORY_DATA_MUSIC+ File.separator+music.getName();
                }
                play(url);
            }
        });
        musicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Both buttons run the same toggle, and convert shows only one of them: status
                    // 1 becomes 0, which shows the add button, and 0 becomes 1, which shows
                    // delete.
                    case R.id.tv_add:
                    case R.id.tv_delete:
                        Music music = musicList.get(position);
                        if(music.getStatus() == 1){
                            music.setStatus(0);
                        }else{
                            music.setStatus(1);
                        }
                        // The toggled status is saved to the repository before the event is
                        // posted, so subscribers see the stored state.
                        RepositoryFactory.createMusicRepository().insertOrReplace(music);
                        EventBus.getDefault().post(new HttpServer.MusicDownloadEvent(music, 1));
                        musicAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });
        // Stored tracks are loaded first, so isAdded skips them during the scan instead of
        // inserting them again.
        refreshData();
        scanLocal();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping leaves the player in place, and play's stop-and-reset handles it on the next
        // preview.
        if(mediaPlayer != null){
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is set to null after release so that a later play builds a new player.
        if(mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private MediaPlayer mediaPlayer;
    /**
     * Plays url as a preview by preparing it asynchronously. The prepared listener starts playback
     * once the source is ready.
     */
    public void play(String url){
        if(isFromRoom){
            return;
        }
        if(mediaPlayer == null){
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        }else{
            // stop and reset return the player to idle, which setDataSource needs before it can
            // take a new source.
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        // With an empty url the previous track is already stopped and nothing new plays, but
        // playingMusicId keeps the row the caller set.
        if(StringUtils.isEmpty(url)){
            return;
        }
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // On failure the animation is cleared from the tapped row and a toast is shown.
            playingMusicId = -1l;
            musicAdapter.notifyDataSetChanged();
            Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the list contents with every locally stored track from the repository.
     */
    private void refreshData(){
        musicList.clear();
        List<Music> list= RepositoryFactory.createMusicRepository().loadAllLocal();
        musicList.addAll(list);
        musicAdapter.notifyDataSetChanged();
    }

    private void scanLocal(){
        // The dialog is hidden only by the folder pass's terminal callbacks, so it stays up
        // through both scans.
        showLoadingDialog("扫描音乐中");
        Observable.create(new ObservableOnSubscribe<Cursor>() {
            @Override
            public void subscribe(ObservableEmitter<Cursor> emitter) throws Exception {
                if(!emitter.isDisposed()){
                    // Queries all external audio sorted by TITLE_KEY. The cursor is emitted as-is,
                    // and the map step closes it.
                    Cursor cursor = getBaseContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            null, null, null, MediaStore.Audio.Media.TITLE_KEY);
                    emitter.onNext(cursor);
                    emitter.onComplete();
                }
            }
        }).map(new Function<Object, List<Music>>() {
            @Override
            public List<Music> apply(Object cursor) throws Exception {
                return toMusicList((Cursor) cursor);
            }

            // Turns each cursor row that passes the filter into a saved Music. A null or empty
            // cursor gives an empty list.
            public List<Music> toMusicList(Cursor cursor) throws Exception {
                List<Music> result=new ArrayList<>();
                try {
                if(cursor==null || cursor.getCount()<=0){
                    return result;
                }else{
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));//音乐id
                        String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));//音乐标题
                        String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));//专辑
                        String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));//歌手
                        String url = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));//音乐路径
                        int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));//时长
                        // The size is read from the file itself, not from the MediaStore row.
                        long size=FileUtil.getFileSize(url);
                        // Keeps only files longer than 60 000 ms and larger than 1 048 576 bytes,
                        // ending in .mp3, whose path no listed row already uses. Duration is
                        // stored in ms, as the folder pass and the Wi-Fi import store it.
                        if(duration > 60 * 1000 && size > 1024 * 1024 && !isAdded(url) && isMusic(url)) {
                            Music music = new Music();
                            music.setName(title);
                            music.setPath(url);
                            music.setSize(size);
                            music.setDuration(duration);
                            music.setStatus(0);
                            music.setCreateTime(System.currentTimeMillis());
                            // The id returned by insertOrReplace becomes the music id, which
                            // playingMusicId is later compared with.
                            music.setMusicId(RepositoryFactory.createMusicRepository().insertOrReplace(music));
                            result.add(music);
                        }
                        Logger.d(LOG_TAG, title);
                    }
                }
                } finally {
                    // The cursor is closed even when a column lookup throws.
                    if(cursor != null){
                        cursor.close();
                    }
                }
                return result;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer(){

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

            }

            @Override
            public void onNext(Object value) {
                addMusics((List<Music>) value);
            }

            @Override
            public void onError(Throwable e) {
                scanLocalPath();
            }

            @Override
            public void onComplete() {
                // The folder pass runs on both completion and error, so a failed media query still
                // leads to the folder scan. It starts only after onNext has added this batch, so
                // isAdded skips files the query already found.
                scanLocalPath();
                musicAdapter.notifyDataSetChanged();
            }

            public void addMusics(List<Music> value){
                musicList.addAll(value);
            }
        });
    }

    /**
     * Collects files from a fixed set of folders under external storage. Only files directly
     * inside each folder are read, with no recursion into subfolders.
     */
    private void scanLocalPath(){
        List<String> dirs=new ArrayList<String>(){{
            add("/qqmusic/song");
            add("/netease/cloudmusic/Music/");
            add("/xiami/audios");
            add("/kgmusic/download");
            add("/KuwoMusic/music");
            add("/Baidu_music/download");
            add("/DUOMI/down");
            add("/Tunebox/Data/Music");
        }};
        // Each file is emitted one at a time, so accepted tracks reach the list as they are found.
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                if(!emitter.isDisposed()){
                    for(String dir : dirs){
                        File file = new File(Environment.getExternalStorageDirectory().toString()+dir);
                        // A folder that is missing, or whose listing gives null, is skipped
                        // without ending the scan.
                        if (!file.exists()) {
                            continue;
                        }
                        File[] files = file.listFiles();
                        if (files == null) {
                            continue;
                        }
                        for(File f : files){
                            if (f.isDirectory()) {
                                continue;
                            }
                            emitter.onNext(f);
                        }
                    }
                    emitter.onComplete();
                }
            }
        }).flatMap(new Function<Object, Observable<Music>>(){
            @Override
            public Observable<Music> apply(Object o) throws Exception {
                Music music = toMusic((File) o);
                // A rejected file maps to an empty observable, so nothing is emitted for it.
                return music == null ? Observable.<Music>empty() : Observable.just(music);
            }

            public Music toMusic(File file) throws Exception {
                String path = file.getPath();
                // Here the name is the file name, extension included, while the media query uses
                // the track title.
                String title = file.getName();
                Long size = FileUtil.getFileSize(path);
                // The duration is measured from the file itself and compared in ms: a 45 000 ms
                // track fails the 60 000 ms test and is dropped.
                long duration = Storage.getMusicFileDuration(path);
                if (duration > 60 * 1000 && size > 1024 * 1024 && !isAdded(path) && isMusic(path)) {
                    Music music = new Music();
                    music.setName(title);
                    music.setPath(path);
                    music.setSize(size);
                    music.setDuration(duration);
                    music.setStatus(0);
                    music.setCreateTime(System.currentTimeMillis());
                    music.setMusicId(RepositoryFactory.createMusicRepository().insertOrReplace(music));
                    return music;
                }
                return null;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer(){

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

            }

            @Override
            public void onNext(Object value) {
                addMusic((Music)value);
            }

            @Override
            public void onError(Throwable e) {
                // Errors end the scan quietly, with only the dialog hidden.
                hideLoadingDialog();
            }

            @Override
            public void onComplete() {
                hideLoadingDialog();
                musicAdapter.notifyDataSetChanged();
            }

            public void addMusic(Music value){
                // This guards against null even though flatMap already filters null out.
                if(value != null){
                    musicList.add(value);
                }
            }
        });
    }

    /**
     * The check is case-insensitive: "Song.MP3" passes, "song.m4a" does not.
     */
    private boolean isMusic(String url){
        return url.toLowerCase().endsWith(".mp3");
    }

    /**
     * Returns true when url exactly matches any listed track's path, or its fallback path when the
     * stored path is empty.
     */
    private boolean isAdded(String url){
        // Iterating a synchronized list needs its lock held, so a main-thread add cannot change
        // the list mid-loop.
        synchronized (musicList) {
            for(Music music : musicList){
                String path = music.getPath();
                if(StringUtils.isEmpty(path)){
                    path = Storage.DIRECTORY_DATA_MUSIC + File.separator + music.getName();
                }
                if(url.equals(path)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Draws one row per Music from the activity's shared list, exposing the add and delete buttons
     * as child clicks.
     */
    public class MusicAdapter extends BaseQuickAdapter<Music,BaseViewHolder> {
        public MusicAdapter(Context context,List<Music> dataList) {
            super(R.layout.layout_music_local_item, dataList);
        }

        @Override
        protected void convert(BaseViewHolder helper, Music item) {
            helper.setText(R.id.tv_music_name, item.getName())
                    .addOnClickListener(R.id.tv_add)
                    .addOnClickListener(R.id.tv_delete);
            // Status 1 shows delete and hides add. Any other status shows add.
            if (item.getStatus() == 1){
                helper.setVisible(R.id.tv_delete, true);
                helper.setVisible(R.id.tv_add, false);
            } else {
                helper.setVisible(R.id.tv_delete, false);
                helper.setVisible(R.id.tv_add, true);
            }
            ImageView ivPlay = helper.getView(R.id.iv_music_play);
            // iv_music_play's drawable must be an AnimationDrawable, or this cast throws.
            AnimationDrawable playAnim = (AnimationDrawable) ivPlay.getDrawable();
            // Rows are recycled, so each bind must explicitly start or stop the animation and set
            // visibility. Otherwise a reused view could keep animating on the wrong track.
            if (item.getMusicId() == playingMusicId) {
                ivPlay.setVisibility(View.VISIBLE);
                playAnim.start();
            } else {
                ivPlay.setVisibility(View.GONE);
                playAnim.stop();
            }
        }
    }

    /**
     * Running the scan again picks up new files only, because isAdded skips paths already in the
     * list.
     */
    @OnClick(R.id.rl_load_music)
    public void onClickLoadMusic(){
        scanLocal();
    }
}
