/*
 * Playlist screen that lists available music from the music repository. Tapping a track either
 * returns it to the caller in for-result mode, or broadcasts a selection event and previews it
 * with a local MediaPlayer unless the screen was opened from a room. onCreate also starts an
 * HttpServer, first on the fixed port and then on a fallback, and shows its port in a toast;
 * onDestroy stops the server and releases the player. The list reloads on every resume and
 * whenever a MusicDownloadEvent arrives over EventBus. playingMusicId decides which row shows the
 * playing animation.
 */
package com.quavovan.app.ui.activity.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.controller.Storage;
import com.quavovan.app.data.db.po.Music;
import com.quavovan.app.data.repository.RepositoryFactory;
import com.quavovan.app.event.live.MusicSelectedEvent;
import com.quavovan.app.log.Logger;
import com.quavovan.app.message.entity.MusicDownloadMsg;
import com.quavovan.app.message.entity.live.MusicPlayEvent;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.service.HttpServer;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicActivity extends BaseToolbarSwipBackActivity {

    private static final String LOG_TAG = "[MusicActivity]";
    private boolean isFromRoom;
    private MediaPlayer mediaPlayer;

    List<Music> musicList;
    MusicAdapter musicAdapter;
    @BindView(R.id.rv_music_list) RecyclerView recyclerView;

    /**
     * -1 means nothing is marked as playing; convert compares it with each row's music id.
     */
    public long playingMusicId = -1;

    private boolean isForResult = false;

    private Activity mActivity;

    private MaterialDialog mStopConfirmDialog = null;

    /** Wi-Fi import: a browser on the same network uploads tracks to this port while the list is open. */
    static final int HTTP_SERVER_PORT = 12580;
    private HttpServer mHttpServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_layout);
        mActivity = this;
        setTitle("播放列表");

        playingMusicId = getIntent().getLongExtra("extra_music_id", -1);
        isFromRoom = getIntent().getBooleanExtra("extra_is_from_room", false);
        isForResult = getIntent().getBooleanExtra("extra_for_result", false);

        musicList = new ArrayList<>();
        musicAdapter = new MusicAdapter(this, musicList);
        recyclerView.setAdapter(musicAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        musicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Music music = (Music) adapter.getItem(position);

                if (isForResult) {
                    MusicActivity.this.returnSelectedMusic(music);

                } else {

                    // Posts the full list together with the tapped position, then marks the row
                    // and redraws before playback starts.
                    EventBus.getDefault().post(new MusicSelectedEvent(musicList, position));

                    playingMusicId = music.getMusicId();
                    musicAdapter.notifyDataSetChanged();

                    String playUri = music.getPath();
                    // Tracks without a stored path are looked up by name inside the app's music
                    // directory.
                    playUri = StringUtils.isEmpty(playUri) ? Storage.DIRECTORY_DATA_MUSIC + File.separator + music.getName() : playUri;
                    play(playUri);
                }

            }
        });

        musicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_delete) {
                    deleteMusic(position);
                }
            }
        });

        // If the fixed port cannot be bound, the retry uses port 0, the usual request for any free
        // port. If both attempts fail there is no server and no toast.
        mHttpServer = startHttpServer(HTTP_SERVER_PORT);
        if (mHttpServer == null) {
            mHttpServer = startHttpServer(0);
        }
        if (mHttpServer != null) {
            ToastUtils.showToast("同一Wi-Fi下用电脑浏览器访问本机IP:" + mHttpServer.getListeningPort() + " 即可传歌");
        }
    }

    /**
     * Returns null instead of throwing when start fails with an IOException, so the caller can try
     * a fallback.
     */
    private HttpServer startHttpServer(int port) {
        try {
            HttpServer server = new HttpServer(getApplicationContext(), port);
            server.start();
            return server;
        } catch (IOException e) {
            Logger.d2(LOG_TAG, "[startHttpServer] port=" + port + ": " + e);
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHttpServer != null) {
            mHttpServer.stop();
        }
        // Releasing frees the player's resources; the null lets a later play create a fresh
        // player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void returnSelectedMusic(Music music) {

        // The chosen Music travels back as a serializable extra under "extra_music" with
        // RESULT_OK.
        Intent resultIntent = new Intent();

        Bundle resultBundle = new Bundle();
        resultBundle.putSerializable("extra_music", music);
        resultIntent.putExtras(resultBundle);
        mActivity.setResult(RESULT_OK, resultIntent);
        mActivity.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops when the screen leaves the foreground, but the player object is kept for
        // play to reuse.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    private void deleteMusic(final int position) {

        mStopConfirmDialog = new MaterialDialog.Builder(mActivity).theme(Theme.LIGHT)
                .content(mActivity.getString(R.string.live_tips_music_delete))
                .positiveText(R.string.action_ok)
                .negativeText(R.string.action_cancel).callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        // The position was captured when the dialog opened and is read from the
                        // list only when the user confirms.
                        Music music = musicList.get(position);

                        // files outside the app's music folder are only marked unavailable
                        if (StringUtils.isEmpty(music.getPath()) || music.getPath().startsWith(Storage.DIRECTORY_DATA_MUSIC)) {
                            File destFile = new File(Storage.DIRECTORY_DATA_MUSIC, music.getName());
                            destFile.delete();

                            RepositoryFactory.createMusicRepository().deleteByKey(music.getMusicId());
                        } else {
                            music.setStatus(0);
                            RepositoryFactory.createMusicRepository().insertOrReplace(music);
                        }

                        // This activity's own handler receives the event and reloads the list.
                        EventBus.getDefault().post(new HttpServer.MusicDownloadEvent(music, 2));
                    }

                    @Override
                    public void onNegative(MaterialDialog materialDialog) {
                        materialDialog.dismiss();
                    }
                }).build();

        mStopConfirmDialog.show();
    }


    public void play(String uri) {

        // When opened from a room, tapping only selects a track without a local preview.
        if (isFromRoom) {
            return;
        }

        // The player is created once, and onPrepared starts it because prepareAsync returns before
        // the player is ready. On reuse, stop and reset return it to idle so a new data source can
        // be set.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        } else {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }

        // An empty uri leaves the player reset and silent.
        if (StringUtils.isEmpty(uri)) {
            return;
        }

        try {
            mediaPlayer.setDataSource(uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.d2(LOG_TAG, "[play] uri=" + uri + ": " + e);
            playingMusicId = -1;
            musicAdapter.notifyDataSetChanged();
        }
    }

    private void refreshData() {

        musicList.clear();

        // The list is cleared and refilled in place because the adapter holds this same list
        // instance.
        List<Music> list = RepositoryFactory.createMusicRepository().loadAllAvailable();
        musicList.addAll(list);

        musicAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.rl_load_music)
    void loadMusicLocal() {
        Navigator.getInstance().gotoMusicLocalList(this, isFromRoom);

    }

    public void onEventMainThread(HttpServer.MusicDownloadEvent event) {
        refreshData();
    }

    public void onEventMainThread(MusicDownloadMsg event) {
    }

    /**
     * Keeps the playing marker in step with playback reported by other components.
     */
    public void onEventMainThread(MusicPlayEvent event) {
        playingMusicId = event.currentMusic.getMusicId();

        musicAdapter.notifyDataSetChanged();
    }

    public class MusicAdapter extends BaseQuickAdapter<Music, BaseViewHolder> {

        public MusicAdapter(Context context, List<Music> datum) {
            super(R.layout.layout_music_item, datum);
        }

        @Override
        protected void convert(BaseViewHolder helper, final Music item) {

            helper.setText(R.id.tv_music_name, item.getName())
                    .addOnClickListener(R.id.tv_delete);

            ImageView ivPlay = helper.getView(R.id.iv_music_play);
            ImageView ivItem = helper.getView(R.id.iv_music_item);

            // Rows are recycled, so the animation is started on the playing row and explicitly
            // stopped on every other row.
            AnimationDrawable anim = (AnimationDrawable)ivPlay.getDrawable();


            if (item.getMusicId() == playingMusicId) {

                ivPlay.setVisibility(View.VISIBLE);
                anim.start();
                ivItem.setVisibility(View.GONE);
            } else {
                ivPlay.setVisibility(View.GONE);
                anim.stop();
                ivItem.setVisibility(View.VISIBLE);
            }

        }
    }
}
