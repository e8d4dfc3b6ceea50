/*
 * Runs a horizontal, self-advancing room carousel. The adapter always reports 100 pages and maps
 * each page onto the room list by modulo, so a few rooms repeat across the pages. startShow loads
 * rooms, returns to page 0 and, when there is more than one room, starts a 4-second interval whose
 * ticks step one page forward and jump back to 0 after page 99. stop disposes that interval, and
 * both clear and detaching from the window call it.
 */
package com.quavovan.app.ui.view.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.live.RoomEntity;
import com.quavovan.app.log.Logger;
import com.quavovan.app.util.image.ImageViewUtils;
import com.quavovan.app.util.rx.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CycleRoomListView extends RecyclerViewPager {

    private static final String LOG_TAG = "[CycleRoomListView] ";

    /**
     * Guards the scroll in startShow and the page step in the timer tick, so a reset scroll to 0
     * and a tick's move do not interleave.
     */
    private Object mLock = new Object();

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        public ViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Prefers the title of the room's recent live session. When there is no session or its
         * title is empty, it falls back to the room's own title passed through
         * StringUtils.ensureNotEmpty.
         */
        public void bindRoom(RoomEntity room) {

            ImageViewUtils.displayImg(room.avatarUrl, ivAvatar);

            String content = null;
            if (room.recentlyLive != null) {
                content = room.recentlyLive.title;
            }
            if (StringUtils.isEmpty(content)) {
                content = StringUtils.ensureNotEmpty(room.title);
            }
            tvTitle.setText(content);
        }
    }

    class CycleRoomAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * The page count is fixed and does not depend on how many rooms exist. The timer wraps
         * from page 99 back to 0.
         */
        private final int loopCount = 100;

        private LayoutInflater inflater;

        public List<RoomEntity> rooms;

        public CycleRoomAdapter() {
            rooms = new ArrayList<>();
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public CycleRoomListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder( parent,  viewType);
        }

        @Override
        public void onBindViewHolder(CycleRoomListView.ViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public CycleRoomListView.ViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.layout_cycle_room_list_item, parent, false);
            ViewHolder viewHolder = new CycleRoomListView.ViewHolder(view);
            return viewHolder;
        }

        /**
         * Maps any of the 100 pages onto a room by modulo: with 3 rooms, page 7 shows rooms.get(7
         * % 3) = rooms.get(1). With no rooms the holder keeps whatever it showed before, and the
         * modulo by zero is never reached.
         */
        public void bindItem(CycleRoomListView.ViewHolder holder, int position) {
            if (rooms.size() <=0 ) {
                return;
            }
            holder.bindRoom(rooms.get(position % rooms.size()));
        }

        @Override
        public int getItemCount() {
            return loopCount;
        }
    }

    private Context mContext;

    private CycleRoomAdapter mAdapter;

    public CycleRoomListView(Context context) {
        super(context);
        initViews(context);
    }

    public CycleRoomListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CycleRoomListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * All three constructors share this setup: a horizontal layout, one-page flings and the
     * looping adapter, so the view is ready before startShow is called.
     */
    private void initViews(Context context) {
        mContext = context;
        // Horizontal pager showing the rooms
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false);

        // Paging sensitivity
        this.setTriggerOffset(0.15f);
        this.setFlingFactor(0.25f);

        this.setLayoutManager(linearLayoutManager);
        this.setSinglePageFling(true);

        mAdapter = new CycleRoomAdapter();
        this.setAdapter(mAdapter);

    }

    /**
     * With reset true the new rooms replace the current ones. With reset false they are inserted
     * ahead of the existing rooms, so they show first. Either way the pager returns to page 0.
     */
    public void startShow(List<RoomEntity> rooms, boolean reset) {

        // A null or empty list hides the view only when resetting. Otherwise the current content
        // and any running timer are left as they are.
        if (rooms == null || rooms.size() == 0) {
            if (reset) {
                this.setVisibility(GONE);
            }
            return;
        }

        this.setVisibility(View.VISIBLE);

        if (reset) {
            mAdapter.rooms.clear();
        }

        mAdapter.rooms.addAll(0, rooms);
        mAdapter.notifyDataSetChanged();

        synchronized (mLock) {
            scrollToPosition(0);
        }

        // create the timer for show
        if (mAdapter.rooms.size() > 1 && (scriptTimer == null || scriptTimer.isDisposed())) {
            // A new interval starts only for more than one room and only when no live timer
            // exists, so repeated startShow calls do not stack timers.
            Logger.d2(LOG_TAG, "create scriptTimer");
            scriptTimer = RxUtil.createInterval(4L, TimeUnit.SECONDS, new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onScriptTick((Long)o);
                }

                public void onScriptTick(Long tick) {
                    Logger.d2(LOG_TAG, "scriptTimer next...");
                    synchronized (mLock) {
                        int currentPos = getCurrentPosition();
                        // On the last page (99) the next position wraps to 0. In that case the
                        // view jumps back to page 0 instead of smooth-scrolling.
                        int nextPos = (currentPos + 1) % mAdapter.getItemCount();
                        if (nextPos == 0) {
                            scrollToPosition(0);
                        } else {
                            smoothScrollToPosition(nextPos);
                        }
                    }
                }
            });
        }
    }

    /**
     * Stops the timer before emptying the rooms. Pages still number 100, but binding them does
     * nothing, so holders keep their previous content.
     */
    public void clear() {
        stop();
        mAdapter.rooms.clear();
        mAdapter.notifyDataSetChanged();
    }

    public void stop() {
        Logger.d2(LOG_TAG, "stop scriptTimer");
        RxUtil.destroyDisposable(scriptTimer);
    }

    private Disposable scriptTimer = null;

    /**
     * Leaving the window stops the timer, and only another startShow call restarts it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
