/*
 * Shows a two-column grid of store items paid for with a coin balance, with a header showing that
 * balance and a footer, and handles buying, activating and deactivating items. onCreate obtains
 * the store, wallet and user logic objects and builds the views. loadData then requests the wallet
 * balance and the item list and reads the local account. Tapping a row opens BuyMPItemDialog,
 * whose exchange button goes through exchangeButtonClickLogic to one of three store requests. Each
 * successful request closes the dialog and reloads the list with refresh set. MPitemList is shared
 * with the adapter, so it is changed in place and the adapter is notified.
 */
package com.quavovan.app.ui.activity.user;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavovan.app.R;
import com.quavovan.app.annotation.NeedLogin;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.config.MpConstant;
import com.quavovan.app.controller.ResourceManager;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.ExchangeMHItemResultEntity;
import com.quavovan.app.data.entity.MPItemEntity;
import com.quavovan.app.data.entity.MPItemResultInfoEntity;
import com.quavovan.app.data.entity.wallet.WalletDetailEntity;
import com.quavovan.app.event.UpdateMHItemCountEvent;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.StoreLogic;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.logic.WalletLogic;
import com.quavovan.app.model.resource.TextResource;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.ui.base.CommonPopupWindow;
import com.quavovan.app.ui.helper.GridSpacingItemDecoration;
import com.quavovan.app.ui.view.custom.CircularWebImageView;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.NumberUtil;
import com.quavovan.app.util.TimeUtils;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.UserUtils;
import com.quavovan.app.util.image.ImageViewUtils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 麻花币商城
 */
@NeedLogin
public class MaHuaMallActivity extends BaseToolbarSwipBackActivity {


    /**
     * 卡片项类型，计数型
     */
    public static final int ITEM_TYPE_COUNT = 1;
    /**
     * 卡片项类型，计时型
     */
    public static final int ITEM_TYPE_TIME = 2;
    /**
     * 卡片项
     * 操作留言类型卡片
     */
    public static final String CARD_ITEM_TYPE_REPLY = "stickReply";
    /**
     * 卡片项
     * 捐赠慈悲类型卡片
     */
    public static final String CARD_ITEM_TYPE_DONATE = "donateMP";
    @BindView(R.id.rv_item_list)
    RecyclerView rvItemList;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_toolbar_action)
    TextView tvToolbarAction;
    private Activity mActivity;
    /**
     * The adapter receives this list by reference. loadData mutates this same instance and then
     * calls notifyDataSetChanged, so reassigning the field would leave the adapter showing the old
     * list.
     */
    private List<MPItemEntity> MPitemList = new ArrayList<>();
    private ItemListAdapter mAdapter;
    private BuyMPItemDialog mBuyMPItemDialog;
    private StoreLogic mStoreLogic;
    private HeadViewHolder mHeadViewHolder;
    private WalletLogic mWalletLogic;
    private UserLogic mUserLogic;
    /**
     * Read from local storage at the end of each loadData and null until then. While it is null,
     * both the rows and the dialog skip the nickname and avatar previews.
     */
    private Account localAccount;

    /**
     * One formatter shared by the dialog and the adapter, with up to three fraction digits and no
     * trailing zeros. For example, 10.0 becomes "10", 2.5 becomes "2.5" and 1.23456 becomes
     * "1.235".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.###");
    private Double mhCoinCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma_hua_mall);
        mActivity = this;
        // The three logic objects are obtained before loadData, which uses all of them, and
        // onDestroy unsubscribes each one.
        mStoreLogic = LogicFactory.getStoreLogic(mActivity);
        mWalletLogic = LogicFactory.getWalletLogic(mActivity);
        mUserLogic = LogicFactory.getUserLogic(mActivity);
        // initView must run before loadData, because the load callbacks write into mHeadViewHolder
        // and mAdapter, which initView creates.
        initView();
        loadData(false);
        ReportUtil.reportEvent(mActivity,"mhc_page_show");
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes each of the three logic objects obtained in onCreate.
        super.onDestroy();
        mStoreLogic.unsubscribe();
        mWalletLogic.unsubscribe();
        mUserLogic.unsubscribe();
    }

    /**
     * Requests the coin balance and the item list. isFromRefresh is false only for the first load
     * from onCreate; pull-to-refresh and the reload after an item action pass true.
     */
    private void loadData(boolean isFromRefresh) {
        getMaHuaCoinInfo();
        mStoreLogic.getMPItems(new LogicCallback() {
            @Override
            public void onFinish(Object object) {
                onMPItemsLoaded((MPItemResultInfoEntity)object);
            }

            private void onMPItemsLoaded(MPItemResultInfoEntity result) {
                // The spinner is stopped whether the request succeeds or fails, so a
                // pull-to-refresh does not stay spinning.
                swipeRefresh.setRefreshing(false);
                // A null list leaves the current rows untouched. Only a refresh clears the list
                // first; the first load appends to the still-empty list.
                if(result.list !=null) {
                    if(isFromRefresh) {
                        MPitemList.clear();
                    }
                    for(MPItemEntity mpItem : result.list){
                        // Items whose type is not in MpConstant.availableTypes are dropped, so the
                        // grid can show fewer entries than the response contains.
                        if(MpConstant.availableTypes.contains(mpItem.type)) {
                            MPitemList.add(mpItem);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                swipeRefresh.setRefreshing(false);
                ToastUtils.showToast(msg);
            }
        });
        // The account is read right after the item request is issued, not when it returns. Any row
        // bound while the account is still null skips the nickname and avatar parts.
        localAccount = mUserLogic.loadLocalAccount();
    }

    /**
     * Every tap builds a new dialog, and only the latest is kept in mBuyMPItemDialog, which the
     * success callbacks close.
     */
    private void showBuyMPItemDialog(MPItemEntity mpItemEntity) {
        mBuyMPItemDialog = new BuyMPItemDialog(mpItemEntity);
        mBuyMPItemDialog.show();
    }

    /**
     * Fetches the wallet detail and passes its coin value to the header. On error it only shows a
     * toast, so the last balance shown stays on screen.
     */
    public void getMaHuaCoinInfo() {
        mWalletLogic.getWalletDetail(new LogicCallback() {
            @Override
            public void onFinish(Object object) {
                onWalletDetail((WalletDetailEntity) object);
            }

            private void onWalletDetail(WalletDetailEntity result) {
                // The header shows String.valueOf of the Double, so a balance of 12.0 reads
                // "12.0", unlike item prices, which go through decimalFormat.
                mHeadViewHolder.coinCount = result.mhCoin;
                mHeadViewHolder.refreshCoinCount();
            }

            @Override
            public void onError(int errCode, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    private void initView() {
        setTitle("麻花商城");
        tvToolbarAction.setVisibility(View.VISIBLE);
        tvToolbarAction.setText(R.string.mall_gain_rules);
        tvToolbarAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.getInstance().gotoWebPageForMaHuaCoinRule(mActivity);
            }
        });
        // The header holder must exist before the adapter so its view can be attached as the
        // header. getMaHuaCoinInfo later writes into this same holder.
        mHeadViewHolder = new HeadViewHolder();
        mAdapter = new ItemListAdapter(MPitemList);
        mAdapter.setHeaderView(mHeadViewHolder.headerView);
        View footerView = getLayoutInflater().inflate(R.layout.layout_ma_hua_mall_footer, null, false);
        mAdapter.setFooterView(footerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MPItemEntity mpItemEntity = (MPItemEntity) adapter.getItem(position);
                showBuyMPItemDialog(mpItemEntity);
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        rvItemList.setLayoutManager(gridLayoutManager);
        rvItemList.addItemDecoration(new GridSpacingItemDecoration(2, 2, true, true));
        rvItemList.setAdapter(mAdapter);
        // Pull-to-refresh reloads both the balance and the list with clearing enabled, so old rows
        // are replaced rather than duplicated.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
    }

    /**
     * Full-screen purchase popup for one item. Its views are filled once, in the constructor, from
     * the item and the cached account, so showing newer data needs a new instance.
     */
    public class BuyMPItemDialog {
        @BindView(R.id.iv_item_img)
        ImageView ivItemImg;
        @BindView(R.id.tv_item_name)
        TextView tvItemName;
        @BindView(R.id.tv_item_price)
        TextView tvItemPrice;
        @BindView(R.id.tv_item_validity)
        TextView tvItemValidity;
        @BindView(R.id.iv_close)
        ImageView ivClose;
        @BindView(R.id.tv_exchange)
        TextView tvExchange;
        @BindView(R.id.vg_main)
        FrameLayout vgMain;
        @BindView(R.id.tv_item_desc)
        TextView tvItemDesc;
        @BindView(R.id.center_divider)
        View centerDivider;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.vg_text_type_layout)
        LinearLayout vgTextTypeLayout;
        @BindView(R.id.iv_avatar)
        CircularWebImageView ivAvatar;
        @BindView(R.id.tv_mercy)
        TextView tvMercy;
        @BindView(R.id.iv_avatar_box)
        ImageView ivAvatarBox;
        @BindView(R.id.vg_avatar_box_type_layout)
        LinearLayout vgAvatarBoxTypeLayout;
        @BindView(R.id.iv_mercy_tree)
        ImageView ivMercyTree;
        private MPItemEntity mpItemEntity;
        private View mContentView;
        private CommonPopupWindow popupWindow;

        public BuyMPItemDialog(MPItemEntity mpItemEntity) {
            this.mpItemEntity = mpItemEntity;
            // The content is inflated without a parent. ButterKnife.bind then fills the @BindView
            // fields and wires the close and exchange clicks, and every view access below depends
            // on that bind having run.
            mContentView = LayoutInflater.from(mActivity).inflate(R.layout.popup_mp_item_buy, null);
            popupWindow = new CommonPopupWindow(mContentView, -1, -1);
            popupWindow.setType(2);
            popupWindow.setClippingEnabled(false);
            ButterKnife.bind(this, mContentView);

            // Items other than avatarBox show the text-type layout with the item picture.
            // avatarBox items show the user's avatar under the item's frame preview instead.
            if(!this.mpItemEntity.type.equals("avatarBox")) {
                vgAvatarBoxTypeLayout.setVisibility(View.GONE);
                vgTextTypeLayout.setVisibility(View.VISIBLE);
                if (StringUtils.isNotEmpty(this.mpItemEntity.pic)) {
                    ImageViewUtils.displayImg(this.mpItemEntity.pic, ivItemImg);
                }

                tvUserName.setVisibility(View.GONE);
                // Only nickColor items with a local account show the nickname. If
                // relatedResourceId has a text resource, the name takes that colour; otherwise it
                // keeps the layout's colour.
                if(localAccount != null && this.mpItemEntity.type.equals("nickColor")) {
                    tvUserName.setVisibility(View.VISIBLE);
                    tvUserName.setText(StringUtils.ensureNotEmpty(localAccount.getNickName()));
                    TextResource textResource = ResourceManager.getInstance().getTextResource(this.mpItemEntity.relatedResourceId);
                    if(textResource != null) {
                        // Color.parseColor throws IllegalArgumentException when the string is not
                        // a parsable colour, which would abort this constructor.
                        tvUserName.setTextColor(Color.parseColor(textResource.color));
                    }
                }
            } else if(this.mpItemEntity.type.equals("avatarBox")) {
                vgAvatarBoxTypeLayout.setVisibility(View.VISIBLE);
                vgTextTypeLayout.setVisibility(View.GONE);
                // Without a local account, the avatar section keeps whatever the layout shows by
                // default.
                if(localAccount != null) {
                    ImageViewUtils.displayImg(StringUtils.ensureNotEmpty(localAccount.getAvatarUrl()), ivAvatar);
                    ImageViewUtils.displayImg(StringUtils.ensureNotEmpty(this.mpItemEntity.previewUrl), ivAvatarBox);
                    tvMercy.setText(NumberUtil.showMercyCount(localAccount.getMercy()));
                    ivMercyTree.setImageResource(UserUtils.getMercyIconRes(localAccount.getMercy()));
                }
            }
            tvItemName.setText(StringUtils.ensureNotEmpty(this.mpItemEntity.title));
            // For example, a price of 15.0 is shown as "15" followed by the coin suffix.
            tvItemPrice.setText(StringUtils.ensureNotEmpty(decimalFormat.format(this.mpItemEntity.price) + "麻花币"));

            // An item counts as owned and still valid only when usingInfo exists and its
            // expireTime is later than now. An expireTime one hour ahead takes this branch; one a
            // second in the past falls through to the else branch.
            if(this.mpItemEntity.usingInfo != null && this.mpItemEntity.usingInfo.expireTime > System.currentTimeMillis()) {
                // Count-type items show the remaining quantity. Every other property type shows
                // the remaining days from calLeftDays.
                if(this.mpItemEntity.propertyType == ITEM_TYPE_COUNT) {
                    tvItemValidity.setText(StringUtils.ensureNotEmpty("剩余数量: " + this.mpItemEntity.usingInfo.remainingNum )+ "张");
                } else {
                    tvItemValidity.setText(StringUtils.ensureNotEmpty("剩余有效期: " + TimeUtils.calLeftDays(this.mpItemEntity.usingInfo.expireTime ))+ "天");
                }

                // For owned, valid items, the price, the validity text and the divider are all set
                // to grey.
                tvItemPrice.setTextColor(getResources().getColor(R.color.grey_999999));
                tvItemValidity.setTextColor(getResources().getColor(R.color.grey_999999));
                centerDivider.setBackgroundColor(getResources().getColor(R.color.grey_999999));
                // Only time-type items switch the button to the in-use or use state. Count-type
                // items keep the layout's button, and exchangeButtonClickLogic buys again for
                // them.
                if(this.mpItemEntity.propertyType == ITEM_TYPE_TIME) {
                    if (this.mpItemEntity.usingInfo.using) {
                        tvExchange.setBackgroundResource(R.drawable.btn_goods_using_long);
                        tvExchange.setText("使用中");
                    } else {
                        tvExchange.setBackgroundResource(R.drawable.btn_goods_use_long);
                        tvExchange.setText("使用");
                    }
                }
            } else {
                // Not owned, or expired: count-type items show the last known remaining count, or
                // zero when there is no usingInfo. Other types show the item's own validity, taken
                // from its expireTime rather than from usingInfo.
                if(this.mpItemEntity.propertyType == ITEM_TYPE_COUNT) {
                    if(this.mpItemEntity.usingInfo != null) {
                        tvItemValidity.setText(StringUtils.ensureNotEmpty("数量: " + this.mpItemEntity.usingInfo.remainingNum )+ "张");
                    } else {
                        tvItemValidity.setText("数量: 0张");
                    }
                } else {
                    tvItemValidity.setText(StringUtils.ensureNotEmpty("有效期: " + TimeUtils.MpItemExpireTime(this.mpItemEntity.expireTime) )+ "天");
                }
            }
            tvItemDesc.setText(StringUtils.ensureNotEmpty(this.mpItemEntity.description));
        }

        public void show() {
            // Centres the popup over the activity's content view with no offset.
            popupWindow.showAtLocation(AndroidUtil.getContentView(mActivity), Gravity.CENTER, 0, 0);
        }

        @OnClick(R.id.tv_exchange)
        public void onExchangeClick() {
            exchangeButtonClickLogic(mpItemEntity);
        }

        @OnClick(R.id.iv_close)
        public void closeWindow() {
            // The null check makes repeated closes harmless. Both the close icon and every success
            // callback in the activity call this method.
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    //处理兑换按钮逻辑
    private void exchangeButtonClickLogic(MPItemEntity mpItemEntity) {
        // Chooses the store request from the item's state. With no usingInfo it buys. For a
        // count-type item, or one whose usingInfo expired, it buys again. Otherwise the item is a
        // valid time item: if in use it is deactivated, if not it is activated. For example, a
        // time item expiring tomorrow and currently in use gets deactivated.
        if(mpItemEntity.usingInfo == null ) {
            //没有使用信息，购买
            exchangeMPItem(mpItemEntity.id);
        }else if(mpItemEntity.usingInfo!= null){
            if(mpItemEntity.propertyType == ITEM_TYPE_COUNT || mpItemEntity.usingInfo.expireTime  < System.currentTimeMillis()) {
                //计数型或过期后，再次购买
                exchangeMPItem(mpItemEntity.id);
            } else {
                if (mpItemEntity.usingInfo.using) {
                    //正在使用
                    deactivateMPItem(mpItemEntity.id);
                } else {
                    //未使用则使用
                    useMPItem(mpItemEntity.id);
                }
            }
        }
    }

    //兑换道具
    private void exchangeMPItem(long id) {
        // Buys the item by id. Only on success does it toast, post the event, close the dialog,
        // reload and report. On failure the dialog stays open and the server message is shown.
        mStoreLogic.exchangeMPItem(id, new LogicCallback() {
            @Override
            public void onFinish(Object object) {
                onExchangeSuccess((ExchangeMHItemResultEntity) object);
            }

            private void onExchangeSuccess(ExchangeMHItemResultEntity result) {
                ToastUtils.showToast("购买成功");
                // Subscribers to UpdateMHItemCountEvent on the default EventBus are told of the
                // purchase. This screen reloads its own list through refreshMPItem instead.
                EventBus.getDefault().post(new UpdateMHItemCountEvent());
                if(mBuyMPItemDialog != null) {
                    mBuyMPItemDialog.closeWindow();
                }
                refreshMPItem();
                ReportUtil.reportEvent(mActivity,"mhc_buy_item","ItemID",String.valueOf(id));
            }

            @Override
            public void onError(int errCode, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * Reloads with clearing, so ownership state and the coin balance are fetched again after every
     * item action.
     */
    private void refreshMPItem() {
        loadData(true);
    }

    //启用道具
    private void useMPItem(long id) {
        // Activates an owned time item. Unlike a purchase, success shows no toast and posts no
        // event; it only closes the dialog, reloads and reports.
        mStoreLogic.activateMPItem(id, new LogicCallback() {
            @Override
            public void onFinish(Object object) {
                onActivateSuccess((ExchangeMHItemResultEntity) object);
            }

            private void onActivateSuccess(ExchangeMHItemResultEntity result) {
                if(mBuyMPItemDialog != null) {
                    mBuyMPItemDialog.closeWindow();
                }
                refreshMPItem();
                ReportUtil.reportEvent(mActivity,"mhc_use_skin","ItemID",String.valueOf(id));
            }

            @Override
            public void onError(int errCode, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    //关闭道具
    private void deactivateMPItem(long id) {
        mStoreLogic.deactivateMPItem(id, new LogicCallback() {
            @Override
            public void onFinish(Object object) {
                onDeactivateSuccess((EmptyDataEntity) object);
            }

            // Deactivation mirrors activation, but its result carries no data and it reports its
            // own event name.
            private void onDeactivateSuccess(EmptyDataEntity result) {
                if(mBuyMPItemDialog != null) {
                    mBuyMPItemDialog.closeWindow();
                }
                refreshMPItem();
                ReportUtil.reportEvent(mActivity,"mhc_unuse_skin","ItemID",String.valueOf(id));
            }

            @Override
            public void onError(int errCode, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * Holds the header view that shows the coin balance. getMaHuaCoinInfo's callback writes
     * coinCount, and refreshCoinCount must then be called to display it.
     */
    class HeadViewHolder {
        View headerView;
        @BindView(R.id.tv_ma_hua_coin_count)
        TextView tvMaHuaCoinCount;
        private Double coinCount;

        HeadViewHolder() {
            // coinCount has not been assigned yet at construction, so the text keeps the layout's
            // default until the first balance arrives.
            headerView = getLayoutInflater().inflate(R.layout.layout_ma_hua_mall_header, null, false);
            ButterKnife.bind(this, headerView);
            if(coinCount != null) {
                tvMaHuaCoinCount.setText(String.valueOf(coinCount));
            }
        }

        public void refreshCoinCount() {
            // A null balance, as before any wallet response, leaves the text unchanged.
            if(coinCount != null) {
                tvMaHuaCoinCount.setText(String.valueOf(coinCount));
            }
        }
    }

    /**
     * Grid adapter that picks a row layout by getItemType: type 1 uses the count-type layout, type
     * 2 the general goods layout. convert fills only these two types.
     */
    public class ItemListAdapter extends BaseMultiItemQuickAdapter<MPItemEntity, BaseViewHolder> {
        public ItemListAdapter(List<MPItemEntity> data) {
            super(data);
            addItemType(ITEM_TYPE_COUNT, R.layout.layout_mall_goods_item_count_type);
            addItemType(ITEM_TYPE_TIME, R.layout.layout_mall_goods_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, MPItemEntity mpItemEntity) {
            if(mpItemEntity.getItemType() == ITEM_TYPE_COUNT) {
                ImageView ivItemImg = helper.getView(R.id.iv_item_img);
                if (StringUtils.isNotEmpty(mpItemEntity.pic)) {
                    ImageViewUtils.displayImg(mpItemEntity.pic, ivItemImg);
                }
                helper.setText(R.id.tv_item_price, StringUtils.ensureNotEmpty(decimalFormat.format(mpItemEntity.price) + "麻花币"));
                // Donation cards colour the owned count red; every other count-type card colours
                // it blue.
                if(mpItemEntity.type.equals(CARD_ITEM_TYPE_DONATE)) {
                    helper.setTextColor(R.id.tv_item_own_count,getResources().getColor(R.color.red_E64B64));
                } else {
                    helper.setTextColor(R.id.tv_item_own_count,getResources().getColor(R.color.blue_617AFF));
                }
                // The owned count falls back to 0 without usingInfo. For example, remainingNum 3
                // shows the owned label followed by 3.
                if(mpItemEntity.usingInfo != null) {
                    helper.setText(R.id.tv_item_own_count, "拥有 " + StringUtils.ensureNotEmpty(String.valueOf(mpItemEntity.usingInfo.remainingNum)));
                } else {
                    helper.setText(R.id.tv_item_own_count, "拥有 " + "0");
                }
            } else if(mpItemEntity.getItemType() == ITEM_TYPE_TIME) {
                if(!mpItemEntity.type.equals("avatarBox")) {
                    // Both layout visibilities are set on every bind, because a recycled row may
                    // still show the other layout from a previous item.
                    helper.setVisible(R.id.vg_avatar_box_type_layout, false);
                    helper.setVisible(R.id.vg_text_type_layout, true);
                    ImageView ivItemImg = helper.getView(R.id.iv_item_img);
                    if (StringUtils.isNotEmpty(mpItemEntity.pic)) {
                        ImageViewUtils.displayImg(mpItemEntity.pic, ivItemImg);
                    }
                    // The name is reset to hidden on every bind, because a recycled row may carry
                    // a previous item's visible name. It is shown again only for nickColor items
                    // with a local account.
                    helper.setVisible(R.id.tv_user_name, false);
                    if(localAccount != null && mpItemEntity.type.equals("nickColor")) {
                        helper.setVisible(R.id.tv_user_name, true);
                        helper.setText(R.id.tv_user_name, StringUtils.ensureNotEmpty(localAccount.getNickName()));
                        TextResource textResource = ResourceManager.getInstance().getTextResource(mpItemEntity.relatedResourceId);
                        if(textResource != null) {
                            helper.setTextColor(R.id.tv_user_name, Color.parseColor(textResource.color));
                        }
                    }
                } else if(mpItemEntity.type.equals("avatarBox")) {
                    helper.setVisible(R.id.vg_avatar_box_type_layout, true);
                    helper.setVisible(R.id.vg_text_type_layout, false);
                    if(localAccount != null) {
                        String urlStr = localAccount.getAvatarUrl();
                        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
                        ImageView ivAvatarBox = helper.getView(R.id.iv_avatar_box);
                        ImageViewUtils.displayImg(StringUtils.ensureNotEmpty(localAccount.getAvatarUrl()), ivAvatar);
                        ImageViewUtils.displayImg(StringUtils.ensureNotEmpty(mpItemEntity.previewUrl), ivAvatarBox);
                        helper.setText(R.id.tv_mercy, NumberUtil.showMercyCount(localAccount.getMercy()));
                        helper.setImageResource(R.id.iv_mercy_tree, UserUtils.getMercyIconRes(localAccount.getMercy()));
                    }
                }
                helper.setText(R.id.tv_item_name, StringUtils.ensureNotEmpty(mpItemEntity.title));

                // A valid owned time item shows its remaining days in grey in the price slot, with
                // an in-use or use button. Otherwise the row shows the price and the exchange
                // button, which also resets a recycled row's button.
                if(mpItemEntity.usingInfo != null && mpItemEntity.usingInfo.expireTime > System.currentTimeMillis()) {
                    helper.setText(R.id.tv_item_price, StringUtils.ensureNotEmpty("剩余有效期: " + TimeUtils.calLeftDays(mpItemEntity.usingInfo.expireTime ) + "天")).setTextColor(R.id.tv_item_price,getResources().getColor(R.color.grey_999999));
                    if(mpItemEntity.usingInfo.using) {
                        helper.setBackgroundRes(R.id.tv_exchange, R.drawable.btn_goods_using).setText(R.id.tv_exchange, "使用中");
                    } else {
                        helper.setBackgroundRes(R.id.tv_exchange, R.drawable.btn_goods_use).setText(R.id.tv_exchange, "使用");
                    }

                } else {
                    helper.setText(R.id.tv_item_price, StringUtils.ensureNotEmpty(decimalFormat.format(mpItemEntity.price) + "麻花币")).setTextColor(R.id.tv_item_price, mActivity.getResources().getColor(R.color.mh_red));
                    helper.setBackgroundRes(R.id.tv_exchange, R.drawable.btn_goods_exchange_1).setText(R.id.tv_exchange, "兑换");
                }
            }
        }
    }
}
