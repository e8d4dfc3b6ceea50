/*
 * Abstract base screen for writing a post. onCreate reads the channel, image path, type, room,
 * anonymity and parent post from the Intent, asks the presenter for unlock prices, and sets up the
 * price spinner and the two toggles. Prices come back through mViewCallback, which rebuilds
 * dataList and tipsList in the same order so spinner positions index straight into dataList. The
 * spinner's listener turns a selection into unlockPrice. A publish tap gathers the text,
 * unlockPrice and the extras and passes them to pubContent, which each subclass implements along
 * with onClickImageView.
 */
package com.quavovan.app.ui.activity.channel;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.quavovan.app.R;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.presentation.PresenterFactory;
import com.quavovan.app.presentation.presenter.ChannelPostPresenter;
import com.quavovan.app.service.PostExtraParams;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.image.ImageUtil;
import com.quavovan.app.util.rx.RxUtil;
import com.quavovan.app.view.IChannelPostView;
import com.quavovan.app.vo.PriceItemVO;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 消息发布基类
 */

public abstract class PostActivity extends BaseToolbarSwipBackActivity  {

    /**
     * Price meaning free; it backs the default spinner entry and is restored when nothing is
     * selected.
     */
    private static final int DEFAULT_UNLOCK_PRICE = -1;

    //发布类型：1 - 电台，2 - 任务
    public static final String EXTRA_KEY_TYPE = "type";
    /**
     * Only TYPE_LIVE gets its own branch in initView; any other value, TYPE_MISSION included,
     * takes the personal-page branch.
     */
    public static final int TYPE_USER = 0;                  //个人发布
    public static final int TYPE_LIVE = 1;                  //同时发布到房间
    public static final int TYPE_MISSION = 2;               //发布到任务

    public static final String EXTRA_KEY_CHANNEL_ENTITY = "channel_entity";
    public static final String EXTRA_KEY_TASK_INFO = "task_info";
    public static final String EXTRA_KEY_CHANNEL_ID = "channel_id";
    public static final String EXTRA_KEY_IS_COMMENT = "is_comment";
    public static final String EXTRA_KEY_IS_RUBBISH = "is_rubbish";
    public static final String EXTRA_KEY_ROOT_POST_ID = "rootPostId";
    public static final String EXTRA_KEY_PARENT_POST_ID = "parentPostId";
    public static final String EXTRA_KEY_ROOM_ID = "room_id";
    public static final String EXTRA_KEY_IMAGE_PATH = "image_path";
    public static final String EXTRA_KEY_ANONYMOUS = "anonymous";

    protected Activity mActivity;

    protected ChannelPostPresenter mPresenter;
    protected MaterialDialog mProgressDialog;

    //ui
    @BindView(R.id.rl_publish)
    ViewGroup vgPublish;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.image)
    RoundedImageView mImageView;
    @BindView(R.id.image_flag)
    ImageView mImageFlagView;
    @BindView(R.id.sp_price)
    Spinner spPrice;
    @BindView(R.id.tv_price_tip)
    TextView tvPriceTip;
    @BindView(R.id.vg_task_info)
    ViewGroup vgTaskInfo;
    @BindView(R.id.tv_task_title)
    TextView tvTaskTitle;
    @BindView(R.id.tv_task_desc)
    TextView tvTaskDesc;
    @BindView(R.id.vg_check)
    ViewGroup vgCheck;
    @BindView(R.id.iv_check_flag)
    ImageView ivCheckFlag;
    @BindView(R.id.vg_anonymous)
    ViewGroup vgAnonymous;
    @BindView(R.id.iv_anonymous_flag)
    ImageView ivAnonymousFlag;
    @BindView(R.id.vg_room_list)
    ViewGroup vgRoomList;
    @BindView(R.id.gv_room_list)
    GridView gvRoomList;

    protected long mChannelId;
    protected String mImagePath;
    protected int mType;                  //个人发布；同时发布房间；发布至任务的作答
    protected long mRoomId;
    protected long mParentPostId;

    private ArrayAdapter<String> priceListAdapter;
    private List<PriceItemVO> dataList = new ArrayList<>();
    private List<String> tipsList = new ArrayList<>();

    public boolean mAnonymous;
    public Set<Long> syncPost2RoomIds = new HashSet<>();
    /**
     * Holds 1 or 0 and is flipped by onClickCheck; initView sets it to 1 for every type except
     * TYPE_LIVE, which starts at 0.
     */
    public int syncPost2PersonalPage = 0;

    /**
     * Price sent with the post, set from the spinner selection.
     */
    private int unlockPrice = DEFAULT_UNLOCK_PRICE;

    private PriceItemVO defaultPrice;

    //回调接口实现
    protected IChannelPostView mViewCallback = new IChannelPostView() {

        @Override
        public void showError(int errorCode, String errorMsg) {
            ToastUtils.showToast(errorMsg);
        }

        @Override
        public void onGetUnlockPrices(List<Integer> prices) {
            // A null list leaves the current entries and the spinner unchanged.
            if (prices == null) {
                return;
            }
            // The free default always comes first and negative prices are skipped, so for prices
            // [0, 5, -1] dataList becomes [free, 0, 5] and the spinner shows three entries at
            // positions 0 to 2.
            dataList.clear();
            dataList.add(defaultPrice);
            for (Integer p : prices) {
                if (p >= 0) {
                    String tip = mActivity.getString(R.string.user_page_post_price, p);
                    dataList.add(new PriceItemVO(p, tip));
                }
            }

            tipsList.clear();
            for(PriceItemVO item : dataList){
                tipsList.add(item.tips);
            }
            // The adapter is cleared and refilled from tipsList so its positions stay aligned with
            // dataList.
            priceListAdapter.clear();
            priceListAdapter.addAll(tipsList);
            priceListAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_post);

        mActivity = this;
        mChannelId = getIntent().getLongExtra(EXTRA_KEY_CHANNEL_ID, 0L);
        mImagePath = getIntent().getStringExtra(EXTRA_KEY_IMAGE_PATH);
        mType = getIntent().getIntExtra(EXTRA_KEY_TYPE, TYPE_USER);
        mRoomId = getIntent().getLongExtra(EXTRA_KEY_ROOM_ID, 0L);
        mAnonymous = getIntent().getBooleanExtra(EXTRA_KEY_ANONYMOUS, false);
        mParentPostId = getIntent().getLongExtra(EXTRA_KEY_PARENT_POST_ID, 0L);
        mPresenter = PresenterFactory.createChannelPostPresenter(mViewCallback);
        // The price list comes back through mViewCallback.onGetUnlockPrices.
        mPresenter.executeGetMessageUnlockPrices();

        mProgressDialog = createProgressDialog();

        updateImageView(mImagePath);
        // Caps the content at 1000 characters; setFilters replaces any filters the layout set.
        etContent.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(1000),
        });

        initView();
        resetData();
        // Only the checked icon is set here; when the extra is false the layout's own icon stays.
        if (mAnonymous) {
            ivAnonymousFlag.setImageResource(R.drawable.icon_box_checked);
        }

        // Publish taps go through RxUtil with a 2L argument rather than through the binder, and
        // end in onClickPublish.
        RxUtil.setupClicks(vgPublish, 2L, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onClickPublish();
            }
        });
    }

    /**
     * The dialog cannot be cancelled. The back key is handed to checkAndCloseDialog and the
     * listener returns false, so the key is not consumed. The bar is determinate with a maximum of
     * 100.
     */
    private MaterialDialog createProgressDialog(){
        return new MaterialDialog.Builder(this)
                .content(R.string.group_message_dialog_progress_wait)
                .cancelable(false)
                .keyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                            checkAndCloseDialog();
                        }
                        return false;
                    }
                })
                .progress(false, 100, true)
                .build();
    }

    private void checkAndCloseDialog() {
        // Back closes the dialog only once progress has reached 100; at 40, for example, it just
        // repeats the wait message as a toast.
        if (mProgressDialog.getCurrentProgress() < 100) {
            ToastUtils.showToast(mActivity, R.string.group_message_dialog_progress_wait);
        } else {
            mProgressDialog.dismiss();
        }
    }

    private void initView() {
        // Starts from a fresh list and copies tipsList in, so later clear and addAll calls change
        // only the adapter's own list.
        priceListAdapter = new ArrayAdapter<String>(this, R.layout.spinner_private_chat_price_item, R.id.sp_item_text,
                new ArrayList<String>());
        priceListAdapter.addAll(tipsList);
        priceListAdapter.setDropDownViewResource(R.layout.spinner_private_chat_price_item_dropdown);
        spPrice.setAdapter(priceListAdapter);

        spPrice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The range check keeps a position outside dataList from indexing it; position 0
                // is the free default and sets unlockPrice to -1.
                if (position >= 0 && position < dataList.size()) {
                    PriceItemVO item = dataList.get(position);
                    if (item != null) {
                        unlockPrice = item.price;
                    }
                    Logger.d2(LOG_TAG, "selected unlockPrice=" + unlockPrice);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                unlockPrice = DEFAULT_UNLOCK_PRICE;
            }
        });

        // Only accounts at level 10 or above see the price spinner and its tip; for a null or
        // lower level their visibility stays as the layout sets it.
        Account userAccount = new UserLogic(this).loadLocalAccount();
        if (null != userAccount.getLevel() && userAccount.getLevel() >= 10) {
            spPrice.setVisibility(View.VISIBLE);
            tvPriceTip.setVisibility(View.VISIBLE);
        }

        // In room mode the personal-page checkbox is shown, the room list is hidden, and a
        // positive room id is preselected for syncing. Every other type shows the room list and
        // syncs to the personal page by default.
        if (mType == TYPE_LIVE) {
            vgCheck.setVisibility(View.VISIBLE);
            vgRoomList.setVisibility(View.GONE);
            if (mRoomId > 0) {
                syncPost2RoomIds.add(mRoomId);
            }
        } else {
            vgCheck.setVisibility(View.GONE);
            vgRoomList.setVisibility(View.VISIBLE);
            syncPost2PersonalPage = 1;
        }
    }

    private void resetData(){
        // defaultPrice is made once and reused, so every rebuild of dataList starts with the same
        // free entry.
        if(this.defaultPrice == null){
            this.defaultPrice = new PriceItemVO(DEFAULT_UNLOCK_PRICE, mActivity.getString(R.string.private_chat_tips_price_free));
        }
        // After this, dataList holds only the free entry and tipsList holds its one tip.
        this.dataList.clear();
        this.dataList.add(defaultPrice);

        this.tipsList.clear();
        for(PriceItemVO item : dataList){
            tipsList.add(item.tips);
        }
    }

    protected final void updateImageView(String imagePath){
        // A null path shows the add icon in the flag view; a real path replaces it with the
        // picture and clears the flag.
        if(imagePath == null){
            mImageFlagView.setImageResource(R.drawable.ico_add);
        } else {
            try {
                Bitmap bitmap = ImageUtil.createImageThumbnail(imagePath);
                // The thumbnail is rotated only for a positive degree read from the file.
                int degree = ImageUtil.readPictureDegree(imagePath);
                if(degree > 0){
                    bitmap = ImageUtil.rotaingImageView(degree, bitmap);
                }

                mImageView.setImageBitmap(bitmap);
                mImageFlagView.setImageDrawable(null);
            } catch (OutOfMemoryError e) {
                Logger.d2(LOG_TAG, "[updateImageView] OOM while update image view!!!");
            } catch (Exception e) {
                Logger.d2(LOG_TAG, "[updateImageView] fail! exception=" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Subclasses choose the image. The binder calls this on taps of R.id.image.
     */
    @OnClick(R.id.image)
    protected abstract void onClickImageView();

    /**
     * The text is sent as typed, possibly empty, with the current unlock price, the channel and the
     * anonymous choice.
     */
    public void onClickPublish(){
        String text = etContent.getText().toString();
        PostExtraParams extra = new PostExtraParams();
        extra.parentPostId = mParentPostId;
        extra.channelId = mChannelId;
        // The flag travels as 1 or 0.
        extra.isAnonymous = mAnonymous ? 1 : 0;
        pubContent(text, unlockPrice, extra);
    }

    /**
     * Subclasses send the post; price is -1 before any selection and whenever the free entry is
     * chosen or nothing is selected.
     */
    protected abstract void pubContent(String content, int price, PostExtraParams extra);

    @OnClick(R.id.vg_check)
    protected void onClickCheck() {
        // Toggles between 0 and 1 and shows the matching box icon.
        if (syncPost2PersonalPage == 0) {
            syncPost2PersonalPage = 1;
            ivCheckFlag.setImageResource(R.drawable.icon_box_checked);
        } else {
            syncPost2PersonalPage = 0;
            ivCheckFlag.setImageResource(R.drawable.icon_box_check);
        }
    }

    @OnClick(R.id.vg_anonymous)
    protected void onClickAnonymous() {
        // Flips mAnonymous and its box icon; onClickPublish reads the flag at send time.
        if (!mAnonymous) {
            mAnonymous = true;
            ivAnonymousFlag.setImageResource(R.drawable.icon_box_checked);
        } else {
            mAnonymous = false;
            ivAnonymousFlag.setImageResource(R.drawable.icon_box_check);
        }
    }
}
