/*
 * Shows the live room's audience as a horizontal row of avatars and keeps it in step with
 * LiveVoicePresenter. The presenter holds the audience list and count, the adapter only mirrors
 * that list, and LiveVoiceViewHolder displays the count and system tips. init must run before any
 * other method, because it creates the adapter that the refresh, update and message paths all
 * write to.
 */
package com.quavovan.app.ui.activity.live.controller;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quavovan.app.R;
import com.quavovan.app.controller.UserManager;
import com.quavovan.app.data.entity.UserSimpleInfoEntity;
import com.quavovan.app.live.LiveVoicePresenter;
import com.quavovan.app.log.Logger;
import com.quavovan.app.message.entity.live.LiveNewAudienceMsg;
import com.quavovan.app.ui.activity.live.LiveVoiceViewHolder;
import com.quavovan.app.ui.adapter.BaseRecyclerAdapter;
import com.quavovan.app.ui.view.custom.CircularWebImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveAudienceController {

    private static final String LOG_TAG = "[LiveAudienceController] ";

    private LiveVoiceViewHolder mViewHolder;
    private Activity mActivity;
    private LiveVoicePresenter mPresenter;

    /**
     * Holds the round avatar view found by R.id.iv_avatar in each view_live_voice_audience_item
     * row.
     */
    class AudienceViewHolder extends RecyclerView.ViewHolder {
        CircularWebImageView avatarView;

        public AudienceViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircularWebImageView) itemView.findViewById(R.id.iv_avatar);
        }
    }

    /**
     * Starts from an empty list, so no avatars show until refreshAudiences, updateAudiences or
     * onMessage adds them.
     */
    class AudienceAdapter extends BaseRecyclerAdapter<UserSimpleInfoEntity, RecyclerView.ViewHolder> {

        public AudienceAdapter(Context context) {
            super(context, new ArrayList<UserSimpleInfoEntity>());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflated = mInflater.inflate(R.layout.view_live_voice_audience_item, parent, false);
            return new AudienceViewHolder(inflated);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            final AudienceViewHolder holder = (AudienceViewHolder) viewHolder;

            final UserSimpleInfoEntity item = getItem(position);
            holder.avatarView.setAvatarUrl(item.avatarUrl, R.drawable.default_avatar);
        }
    }

    private AudienceAdapter mItemListAdapter;

    public LiveAudienceController(LiveVoiceViewHolder viewHolder, LiveVoicePresenter presenter) {
        mViewHolder = viewHolder;
        mPresenter = presenter;
    }


    /**
     * Until this runs, mItemListAdapter is null, so calling refreshAudiences, updateAudiences or
     * onMessage first fails with a NullPointerException.
     */
    public void init(Activity activity) {
        mActivity = activity;

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mViewHolder.rvAudienceList.setLayoutManager(layoutManager);

        mItemListAdapter = new AudienceAdapter(activity);
        mViewHolder.rvAudienceList.setAdapter(mItemListAdapter);
    }

    /**
     * 刷新观众列表
     */
    public void refreshAudiences() {
        // Appends to whatever the adapter already shows without clearing it; updateAudiences is
        // the path that rebuilds the list from scratch. A null list from the presenter leaves the
        // row unchanged.
        List<UserSimpleInfoEntity> items = mPresenter.getAudiences();
        if (items != null) {
            mItemListAdapter.appendItems(items);
        }
    }

    /**
     * 更新观众列表
     */
    public void updateAudiences() {
        //刷新观众数
        mViewHolder.updateAudienceCount();

        //清空列表值
        mItemListAdapter.clear();

        List<UserSimpleInfoEntity> items = mPresenter.getAudiences();
        if (items != null) {
            mItemListAdapter.appendItems(items);
        }
    }

    public void onMessage(LiveNewAudienceMsg msg) {
        Logger.d2(LOG_TAG, "[onMessage] msg=" + msg.toString());

        // An arrival message about the signed-in account's own uid is ignored, so the list, count
        // and tips stay unchanged.
        if (msg.uid == UserManager.getInstance().getAccount().getUid().longValue()){
            return;
        }

        UserSimpleInfoEntity audience = msg.toUserSimpleInfoEntity();

        // The presenter stores the reported audienceCount. The avatar is appended only when
        // addAudience returns true, while the count and the tip are refreshed in either case.
        boolean isAdded = mPresenter.addAudience(audience, msg.audienceCount);
        if (isAdded)
            mItemListAdapter.appendItem(audience);


        mViewHolder.updateAudienceCount();
        mViewHolder.showSystemTips(msg);
    }
}
