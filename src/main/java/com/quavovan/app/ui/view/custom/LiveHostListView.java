/*
 * Shows a row of host avatars and nicknames for a room, with the room's own host first and any
 * deputy hosts after it. setData rebuilds the adapter's list and refreshes it, and clearData
 * empties it. The layout manager refuses horizontal scrolling and onTouchEvent declines touches,
 * so the row is for display only.
 */
package com.quavovan.app.ui.view.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavovan.app.R;
import com.quavovan.app.data.entity.live.LiveDeputyEntity;
import com.quavovan.app.data.entity.live.RoomEntity;
import com.quavovan.app.util.image.ImageViewUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveHostListView extends RecyclerView {

    public LiveHostListView(Context context) {
        super(context);
        initView();
    }

    public LiveHostListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveHostListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Holds one avatar item. ButterKnife binds its two views in the constructor, so they are set
     * before bindDeputy runs.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.roundImageView_host_head)
        ImageView ivHostAvatar;

        @BindView(R.id.tv_host_nike_name)
        TextView tvHostNikeName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

        }

        public void bindDeputy(LiveDeputyEntity deputyEntity) {
            ImageViewUtils.displayImg(deputyEntity.avatarUrl, ivHostAvatar);
            tvHostNikeName.setText(deputyEntity.nickName);
        }
    }

    class LiveHostAdapter extends RecyclerView.Adapter<ViewHolder> {

        public List<LiveDeputyEntity> hosts;

        private LayoutInflater inflater;

        public LiveHostAdapter(){
            hosts = new ArrayList<>();
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public ViewHolder inflateHolder(ViewGroup parent, int viewType){
            View view = inflater.inflate(R.layout.layout_live_avatar_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }
        /**
         * Positions map one to one onto hosts with no wrapping, since getItemCount returns
         * hosts.size().
         */
        public void bindItem(ViewHolder holder, int position){
            holder.bindDeputy(hosts.get(position));
        }

        @Override
        public int getItemCount() {
            return hosts.size();
        }
    }

    private LiveHostAdapter mAdapter;

    private void initView() {
        /** 禁止横向滑动 */
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false){
            // Returning false keeps the layout manager from scrolling the row even when the items
            // overflow its width.
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        setLayoutManager(linearLayoutManager);

        mAdapter = new LiveHostAdapter();
        setAdapter(mAdapter);
    }

    /**
     * Builds the list afresh: a host entry made from the room's avatarUrl and nickName goes first,
     * then the deputies of the recent live session when both exist. A room with two deputies
     * yields three items, with the host at position 0.
     */
    public void setData(RoomEntity room) {
        // A null room keeps the current list; clearData is the way to empty it.
        if (room == null) {
            return;
        }

        mAdapter.hosts.clear();
        List<LiveDeputyEntity> deputyEntities = new ArrayList<>();
        LiveDeputyEntity host = new LiveDeputyEntity();
        host.avatarUrl = room.avatarUrl;
        host.nickName = room.nickName;
        deputyEntities.add(host);

        if (room.recentlyLive != null && room.recentlyLive.deputyHostList != null) {
            deputyEntities.addAll(room.recentlyLive.deputyHostList);
        }
        mAdapter.hosts.addAll(deputyEntities);
        mAdapter.notifyDataSetChanged();
    }

    public void clearData() {
        mAdapter.hosts.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returning false leaves every touch unconsumed here, so RecyclerView's own touch scrolling
     * does not run and the event falls back to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }
}
