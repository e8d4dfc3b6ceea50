/*
 * Lets a logged-in user pick one channel, then either hands it back to the caller as a result or
 * moves on to the audio-posting screen. onCreate reads the intent extras and client config, builds
 * a header holding the recommended channels in a ListView and the current choice, and puts the
 * other channels in a RecyclerView filled by loadData. Both lists and the header draw from the
 * shared selectedChannelId and mChannelEntity, which chooseItem updates before redrawing all
 * three. The header must be set up before loading, because the load callback uses mTopAdapter and
 * the header's views.
 */
package com.quavovan.app.ui.activity.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavovan.app.R;
import com.quavovan.app.annotation.NeedLogin;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.config.ClientConfig;
import com.quavovan.app.data.entity.channel.ChannelEntity;
import com.quavovan.app.data.entity.channel.ChannelListResultEntity;
import com.quavovan.app.logic.ChannelLogic;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@NeedLogin
public class SelectChannelActivity extends BaseToolbarSwipBackActivity {
    @BindView(R.id.rl_publish)
    ViewGroup vgPublish;

    @BindView(R.id.tv_publish)
    TextView tvPublish;

    @BindView(R.id.rv_channel_list)
    RecyclerView rvItemList;

    /**
     * Boolean extra that defaults to true when absent, which means select mode.
     */
    public static final String EXTRA_FOR_SELECT = "extra_for_select";

    private ChannelLogic mChannelLogic;

    /**
     * True makes the publish button return the channel through setResult; false makes it open the
     * audio-posting screen.
     */
    private boolean isForSelect = true;
    /**
     * Rows whose id equals this show the checked icon; handleChannelList treats 0 as no selection.
     */
    private long selectedChannelId = 0;

    /**
     * Recommended channels from the client config; stays null when the config has none, leaving
     * the header list empty.
     */
    private List<ChannelEntity> mRecChannelList;

    private HeadViewHolder mHeadViewHolder;

    private long mParentPostId;
    private long mRootPostId;

    /**
     * Channel that publishing uses and the header shows; null until passed in, picked, or matched
     * by the loaded list.
     */
    private ChannelEntity mChannelEntity;

    /**
     * Empty when the config has no recommended channels, and then nothing is filtered out of the
     * lower list.
     */
    private Set<Long> mRecChannelIdSet = new HashSet<>();

    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_channel);

        mActivity = this;

        setTitle("频道选择");
        isForSelect = getIntent().getBooleanExtra(EXTRA_FOR_SELECT, true);
        // Both post ids default to 0 and are only forwarded in posting mode.
        mParentPostId = getIntent().getLongExtra("parentPostId", 0);
        mRootPostId = getIntent().getLongExtra("rootPostId", 0);
        mChannelEntity = (ChannelEntity) getIntent().getSerializableExtra("channel_entity");

        mChannelLogic = LogicFactory.getChannelLogic(this);
        ClientConfig config = LogicFactory.getApiLogic(mActivity).getClientConfig();
        if (config != null && config.recChannels != null && config.recChannels.size() > 0) {
            mRecChannelIdSet.clear();
            for (ChannelEntity channel : config.recChannels) {
                mRecChannelIdSet.add(channel.id);
            }
            mRecChannelList = config.recChannels;
        }

        // A passed-in channel's id wins over the config default; with neither, the selection stays
        // 0.
        if (mChannelEntity != null) {
            selectedChannelId = mChannelEntity.id;
        } else {
            if (config != null) {
                selectedChannelId = config.defaultSelectChannelId;
            }
        }

        rvItemList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ItemListAdapter();
        rvItemList.setAdapter(mAdapter);

        // Created before loadData, because handleChannelList calls mTopAdapter and
        // refreshChannelInfo, both set up here.
        mHeadViewHolder = new HeadViewHolder();
        mHeadViewHolder.setupTopList();
        mAdapter.setHeaderView(mHeadViewHolder.headView);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChannelEntity item = mAdapter.getItem(position);
                chooseItem(item);
            }
        });


        // Select mode labels the button as a confirmation, posting mode as a next step.
        if (isForSelect) {
            tvPublish.setText("确定");
        } else {
            tvPublish.setText("下一步");
        }

        loadData();

        // The page-show event is reported only in posting mode.
        if (!isForSelect) {
            ReportUtil.reportEvent(mActivity, "choose_channel_pageshow");
        }
    }

    /**
     * Null is ignored; otherwise both adapters are redrawn so the checkmark moves in the header
     * list and the lower list together.
     */
    private void chooseItem(ChannelEntity item) {
        if (item == null) {
            return;
        }
        mChannelEntity = item;
        selectedChannelId = item.id;
        mTopAdapter.notifyDataSetChanged();
        mAdapter.notifyDataSetChanged();


        mHeadViewHolder.refreshChannelInfo();

        ReportUtil.reportEvent(mActivity, "record_choose_channel_click");
    }

    private void loadData() {
        // The result is cast to ChannelListResultEntity in onFinish.
        mChannelLogic.getChannelList(null, new LogicCallback() {
            @Override
            public void onFinish(Object data) {
                final ChannelListResultEntity entity = ((ChannelListResultEntity) data);
                handleChannelList(entity);
            }

            public void handleChannelList(ChannelListResultEntity entity) {
                // An empty or missing result leaves the lower list as it was and keeps any
                // preselected id unresolved.
                if (entity == null || entity.channels == null || entity.channels.size() == 0) {
                    return;
                }

                // Recommended channels are shown in the header list, so only the rest go below
                List<ChannelEntity> list = new ArrayList<>();
                for (ChannelEntity item : entity.channels) {
                    // Fixed system channels are neither listed nor able to become the preselected
                    // entity.
                    if (item.sysFix) {
                        continue;
                    }
                    if (!mRecChannelIdSet.contains(item.id)) {
                        list.add(item);
                    }
                    // The id is checked after the filter, so a recommended channel still resolves
                    // the preselection. With config default 5 and channel 5 recommended, it is not
                    // added to the list but becomes mChannelEntity.
                    if (item.id == selectedChannelId) {
                        if (mChannelEntity == null) {
                            mChannelEntity = item;
                            mHeadViewHolder.refreshChannelInfo();
                        }
                    }
                }

                // A preselected id that matched no loaded channel is reset to 0, so no header row
                // stays checked.
                if (mChannelEntity == null && selectedChannelId > 0) {
                    selectedChannelId = 0;
                    mTopAdapter.notifyDataSetChanged();
                }

                // The data is replaced rather than appended, so a repeated load would not
                // duplicate rows.
                mAdapter.getData().clear();
                mAdapter.getData().addAll(list);
                mAdapter.notifyDataSetChanged();
            }


            @Override
            public void onError(int status, String message) {
                // On error only a toast is shown; both lists keep their current rows.
                ToastUtils.showToast(message);
            }
        });
    }

    @OnClick(R.id.rl_publish)
    void onClickPublish() {
        if (mChannelEntity == null) {
            ToastUtils.showToast("请选择频道");
            return;
        }

        if (isForSelect) {
            // Reuses the launching intent, so its original extras go back along with
            // channel_entity.
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("channel_entity", mChannelEntity);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
        } else {
            // Post ids come straight from the extras and are 0 when the caller gave none.
            Navigator.getInstance().gotoPostChannelAudio(mActivity, mChannelEntity, mParentPostId, mRootPostId);
        }
        finish();
    }


    /**
     * Adapter for the lower list. The checkmark is computed from selectedChannelId at bind time,
     * so a change shows only after notifyDataSetChanged.
     */
    public class ItemListAdapter extends BaseQuickAdapter<ChannelEntity, BaseViewHolder> {
        public ItemListAdapter() {
            super(R.layout.layout_select_channel_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, ChannelEntity entity) {
            holder.setText(R.id.tv_title, StringUtils.ensureNotEmpty(entity.title));

            if (entity.id == selectedChannelId) {
                holder.setImageResource(R.id.iv_select, R.drawable.icon_checked);
            } else {
                holder.setImageResource(R.id.iv_select, R.drawable.icon_check);
            }
        }


    }

    /**
     * Created in HeadViewHolder.setupTopList and null before that.
     */
    private TopItemAdapter mTopAdapter = null;

    /**
     * Backing list for the header ListView; filled once from mRecChannelList in setupTopList.
     */
    private List<ChannelEntity> mTopItemList = new ArrayList<>();
    private ItemListAdapter mAdapter;

    /**
     * Stored in each recycled row's tag so its views are looked up only once.
     */
    class ChannelItemHolder {
        public TextView titleView;
        public ImageView iconView;
    }


    class HeadViewHolder {
        @BindView(R.id.tv_top_tips)
        TextView tvTopTips;

        @BindView(R.id.lv_top_item_list)
        ListView lvTopItemList;

        @BindView(R.id.tv_channel)
        TextView tvChannel;

        @BindView(R.id.tv_channel_desc)
        TextView tvChannelDesc;

        View headView;

        HeadViewHolder() {
            // Inflated without a parent and bound to this holder's fields, not the activity's.
            this.headView = getLayoutInflater().inflate(R.layout.layout_select_channel_head, null, false);
            ButterKnife.bind(this, headView);
        }

        void setupTopList() {
            mTopAdapter = new TopItemAdapter();
            lvTopItemList.setAdapter(mTopAdapter);

            if (isForSelect) {
                tvTopTips.setText("选中频道");
            } else {
                tvTopTips.setText("发布到频道");
            }

            // Runs before the recommended rows are added, so a passed-in channel is shown at once.
            refreshChannelInfo();


            lvTopItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes mTopItemList directly, because this listener belongs to
                    // the header's own ListView.
                    ChannelEntity channelEntity = mTopItemList.get(position);
                    chooseItem(channelEntity);
                }
            });

            if (mRecChannelList != null && mRecChannelList.size() > 0) {
                mTopItemList.addAll(mRecChannelList);
                mTopAdapter.notifyDataSetChanged();
            }
        }

        /**
         * With no channel, only the description is hidden, and tvChannel keeps whatever text it
         * already had.
         */
        void refreshChannelInfo() {
            if (mChannelEntity != null) {
                tvChannel.setText(StringUtils.ensureNotEmpty(mChannelEntity.title));

                if (StringUtils.isNotEmpty(mChannelEntity.description)) {
                    tvChannelDesc.setText(mChannelEntity.description);
                    tvChannelDesc.setVisibility(View.VISIBLE);
                } else {
                    tvChannelDesc.setVisibility(View.GONE);
                }
            } else {
                tvChannelDesc.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Draws the recommended channels in bold, marking the one whose id equals selectedChannelId.
     */
    class TopItemAdapter extends BaseAdapter {
        private LayoutInflater inflater = getLayoutInflater();

        @Override
        public int getCount() {
            return mTopItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return mTopItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since the rows have no stable ids of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChannelItemHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_select_channel_item, null);
                holder = new ChannelItemHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(holder);
            } else {
                holder = (ChannelItemHolder) convertView.getTag();
            }

            ChannelEntity item = mTopItemList.get(position);
            holder.titleView.setText(StringUtils.ensureNotEmpty(item.title));
            // Fake bold applies only to header rows; the lower list's rows keep normal weight.
            holder.titleView.getPaint().setFakeBoldText(true);


            if (item.id == selectedChannelId) {
                holder.iconView.setImageResource(R.drawable.icon_checked);
            } else {
                holder.iconView.setImageResource(R.drawable.icon_check);
            }

            return convertView;
        }
    }


}
