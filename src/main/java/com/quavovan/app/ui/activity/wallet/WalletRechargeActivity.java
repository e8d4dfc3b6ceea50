/*
 * Shows the wallet balance, lets the user pick a recharge product from a grid and pays for it
 * through WeChat, then confirms the order with the server and refreshes the balance. onCreate
 * reads the balance passed in cents, registers the logic objects and loads the product list.
 * Tapping pay asks rechargeProduct for an order and hands the returned parameters to the WeChat
 * SDK. The outcome comes back as a PayCallbackEvent in onEvent, or through queryOrder when the
 * activity resumes. currOrderNo, clientOrderStatus and isQueryingOrder are shared between these
 * paths. A confirmed payment clears currOrderNo, reloads the wallet and posts a WalletUpdateEvent.
 */
package com.quavovan.app.ui.activity.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.entity.ProductDetailEntity;
import com.quavovan.app.data.entity.RechargeProductEntity;
import com.quavovan.app.data.entity.RechargeProductListResultEntity;
import com.quavovan.app.data.entity.RechargeProductResultEntity;
import com.quavovan.app.data.entity.pay.QueryOrderResultEntity;
import com.quavovan.app.data.entity.pay.WechatParams;
import com.quavovan.app.data.entity.wallet.WalletDetailEntity;
import com.quavovan.app.event.PayCallbackEvent;
import com.quavovan.app.event.WalletUpdateEvent;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.logic.WalletLogic;
import com.quavovan.app.logic.pay.PayLogic;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.ui.view.NoScrollGridView;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.UrlUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class WalletRechargeActivity extends BaseToolbarSwipBackActivity {
    private static final String RECHARGE_AGREEMENT_URL = "https://agreement.example/recharge";
    @BindView(R.id.tv_recharge_agreement)
    TextView tvRechargeAgreement;
    @BindView(R.id.tv_recharge_feedback)
    TextView tvRechargeFeedback;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.gridview)
    NoScrollGridView gridView;

    private Activity mActivity;
    /**
     * Formats cent amounts after division by 100 with exactly two decimals, e.g. 1234 cents
     * becomes 12.34 and 5 cents becomes 0.05.
     */
    private DecimalFormat MONEY_DF = new DecimalFormat("0.00");
    private WalletLogic mWalletLogic;
    private PayLogic mPayLogic;
    private UserLogic mUserLogic;
    /**
     * Balance in cents taken from the extra_money intent extra, 0 when the extra is absent.
     */
    private long money;
    private RechargeMoneyAdapter mAdapter;
    private List<RechargeProductEntity> mItemList = new ArrayList<>();
    /**
     * Index into mItemList of the chosen product, or -1 when nothing is chosen; the pay button
     * stops at -1 and the adapter highlights the cell whose position matches.
     */
    private int selectedIndex = -1;
    private Account myAccount;
    /**
     * 当前充值订单号
     */
    private String currOrderNo;
    private boolean hasSelectedFirstRecommendItem = false;

    /**
     * Client-side payment state sent with queryOrder: 0 before any payment, 2 once the WeChat
     * request is sent, 1 when the WeChat callback reports success, 3 when it reports failure.
     */
    private int clientOrderStatus;

    /**
     * True while a queryOrder request is in flight, so onResume does not start a second one.
     */
    private boolean isQueryingOrder = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_recharge);
        mActivity = this;
        initVariable();
        initViews();
        loadData(false);
        ReportUtil.reportEvent(mActivity,"recharge_page_show");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 查询订单（状态 3 表示微信支付失败，不再查询）
        if (clientOrderStatus != 3 && StringUtils.isNotEmpty(currOrderNo) && !isQueryingOrder) {
            // Coming back to this screen re-checks a pending order with the last recorded status,
            // e.g. still 2 if no callback arrived; the isQueryingOrder guard keeps this from
            // overlapping a query onEvent already started.
            queryOrder(currOrderNo, clientOrderStatus);
        }
    }

    @OnClick(R.id.tv_wechat_pay)
    public void onWeChatPayClicked() {
        if(selectedIndex == -1){
            ToastUtils.showToast("请选择充值金额");
            return;
        }
        // The index was set either by a grid tap or by the 6-yuan default in loadData, both
        // against the current mItemList.
        RechargeProductEntity item = mItemList.get(selectedIndex);
        doPay(item.id, "");
        //上报支付值
        ReportUtil.reportEvent(mActivity,"recharge_page_click","value",String.valueOf(item.productDetail.money));
    }




    @OnClick(R.id.tv_recharge_agreement)
    public void onClickAgreement() {
        Navigator.getInstance().gotoWebPage(mActivity,"用户充值协议",RECHARGE_AGREEMENT_URL);
    }

    @OnClick(R.id.tv_recharge_feedback)
    public void onClickFeedBack(){
        ReportUtil.reportEvent(mActivity,"help_page_click");
        // With no locally stored account the feedback page has no user details to receive, so the
        // user is sent to login instead.
        if(myAccount == null){
            Navigator.getInstance().gotoLogin(mActivity);
            return;
        }
        String feedBackUrl = "https://support.qq.com/product/YOUR_PRODUCT_ID";
        String postData="";
        if(myAccount!=null){
            // If anything in this block throws, postData stays empty and the feedback page still
            // opens, just without user data.
            try {
                //OpenId,昵称，头像
                String nickName = URLEncoder.encode(myAccount.getNickName(), "utf-8");
                String avatar = URLEncoder.encode(UrlUtils.toHttp(myAccount.getAvatarUrl()), "utf-8");
                // Nickname and avatar are URL-encoded so characters such as & or = in them cannot
                // split the key=value pairs of the form body.
                postData = String.format("openid=%d&nickname=%s&avatar=%s",myAccount.getDNo(),nickName,avatar);
            } catch (Exception e) {
            }
        }
        Navigator.getInstance().gotoWebPageUsingPost(mActivity,"帮助与反馈",feedBackUrl,postData);
    }

    private void initVariable() {
        money = getIntent().getLongExtra("extra_money", 0L);
        mWalletLogic = LogicFactory.getWalletLogic(mActivity);
        mPayLogic = LogicFactory.getPayLogic(mActivity);
        mUserLogic = LogicFactory.getUserLogic(mActivity);
        // add logic
        addLogic(mWalletLogic);
        addLogic(mPayLogic);
        addLogic(mUserLogic);
        // Read once here; onClickFeedBack uses it to choose between login and the feedback page.
        myAccount = mUserLogic.loadLocalAccount();
    }

    private void initViews() {
        setTitle(getString(R.string.action_recharge));
        mAdapter = new RechargeMoneyAdapter();
        // A tap only moves the selection and redraws the grid; paying needs a separate tap on the
        // WeChat button.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedIndex = i;
                mAdapter.notifyDataSetChanged();
            }
        });
        // The adapter reads the mItemList field on every call, so reassigning it in loadData and
        // then calling notifyDataSetChanged is enough to show new products.
        gridView.setAdapter(mAdapter);
        // 余额
        tvMoney.setText(MONEY_DF.format((double)money/100D));
        tvRechargeAgreement.setText(Html.fromHtml(getString(R.string.wallet_recharge_agreement)));
        tvRechargeFeedback.setText(Html.fromHtml(getString(R.string.wallet_recharge_feedback)));
    }

    /**
     * refresh false fetches only the product list and refresh true fetches only the wallet, so one
     * call never makes both requests.
     */
    private void loadData(boolean refresh) {
        //同步产品信息
        if(!refresh){
            mPayLogic.getRechargeProductList(new LogicCallback<RechargeProductListResultEntity>() {
                @Override
                public void onFinish(RechargeProductListResultEntity resultEntity) {
                    // A missing or empty list leaves the previous items and selection as they
                    // were.
                    if (resultEntity.list != null && resultEntity.list.size() > 0) {
                        mItemList = resultEntity.list;
                        //默认选中 6 元的产品
                        for(int i=0;i< mItemList.size();i++){
                            // Prices are in cents, so 600 marks the 6-yuan product; if several
                            // match, the last one wins, and if none match selectedIndex keeps its
                            // value.
                            if(6 * 100 == mItemList.get(i).productDetail.money){
                                selectedIndex = i;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    ToastUtils.showToast(errMsg);
                }
            });
        }



        //充值完了之后，更新余额
        if(refresh) {
            mWalletLogic.getWalletDetail(new LogicCallback<WalletDetailEntity>() {
                @Override
                public void onFinish(WalletDetailEntity walletDetailEntity) {
                    //更新金额显示
                    tvMoney.setText(MONEY_DF.format(walletDetailEntity.money / 100.0));
                    // The refreshed wallet is also broadcast to any EventBus subscribers.
                    EventBus.getDefault().post(new WalletUpdateEvent(walletDetailEntity));
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    ToastUtils.showToast(errMsg);
                }
            });
        }
    }


    /**
     * The loading dialog shown here is hidden in both callbacks, whether or not the server creates
     * the order.
     */
    private void doPay(long productId, String balance) {
        showLoadingDialog("订单处理中...");
        mPayLogic.rechargeProduct(productId, new LogicCallback<RechargeProductResultEntity>() {
            @Override
            public void onFinish(RechargeProductResultEntity resultEntity) {
                WechatParams wechatParams = resultEntity.orderResult.wechatParams;
                PayReq payReq = new PayReq();
                payReq.appId = wechatParams.appId;
                payReq.partnerId = wechatParams.partnerId;
                payReq.prepayId = wechatParams.prepayId;
                payReq.packageValue = wechatParams.packageValue;
                payReq.nonceStr = wechatParams.nonceStr;
                payReq.timeStamp = wechatParams.timeStamp;
                payReq.sign = wechatParams.sign;
                // The SDK instance uses the app id returned with the order; the third argument
                // turns on the SDK's signature check.
                IWXAPI iwxapi = WXAPIFactory.createWXAPI(mActivity, payReq.appId, true);
                iwxapi.sendReq(payReq);
                hideLoadingDialog();
                // The order number is stored only once the request has gone to WeChat, and status
                // 2 marks it as in progress so onResume queries it if no callback comes first.
                currOrderNo = resultEntity.orderResult.order.orderNo;
                // 支付中
                clientOrderStatus = 2;
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtils.showToast(errMsg);
                hideLoadingDialog();
            }
        });
    }
    /**
     * The parameter shadows the field, so each caller picks the status to report; mPayLogic is
     * rebuilt if missing, and isQueryingOrder is cleared in both callbacks so later resumes can
     * query again.
     */
    private void queryOrder(String orderNo, int clientOrderStatus) {
        if (mPayLogic == null) {
            mPayLogic = LogicFactory.getPayLogic(this);
        }
        isQueryingOrder = true;
        showLoadingDialog();
        mPayLogic.queryOrder(clientOrderStatus, orderNo, new LogicCallback<QueryOrderResultEntity>() {
            @Override
            public void onFinish(QueryOrderResultEntity resultData) {
                // 3: 订单已支付
                if (resultData.payOrder.status == 3) {
                    ToastUtils.showToast("订单成功");
                    // Clearing the order number stops onResume from querying it again; on any
                    // other status it stays set, so the next resume repeats the query.
                    currOrderNo = "";
                    loadData(true);
                } else {
                    ToastUtils.showToast("订单失败");
                }
                isQueryingOrder = false;
                hideLoadingDialog();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                isQueryingOrder = false;
                ToastUtils.showToast(errMsg);
                hideLoadingDialog();
            }
        });
    }



    /**
     * Handles the WeChat result: success queries the server at once with status 1, while failure
     * only records status 3, which makes onResume skip the query.
     */
    public void onEvent(PayCallbackEvent e) {
        if (e.isPayed) {
            // 支付成功，请去查询订单
            clientOrderStatus = 1;
            queryOrder(currOrderNo, clientOrderStatus);
        } else {
            // 支付失败
            clientOrderStatus = 3;
        }
    }
    class ItemViewHolder {
        public ViewGroup container;
        public TextView moneyText;
        public ImageView selectedFlag;
        public TextView recommendText;
    }

    /**
     * Renders mItemList as grid cells, reusing recycled views through an ItemViewHolder kept in
     * each view's tag.
     */
    class RechargeMoneyAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public RechargeMoneyAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return mItemList.size();
        }

        @Override
        public Object getItem(int i) {
            return mItemList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder = null;
            if (convertView == null) {
                // With a null parent the inflater does not apply the layout params of the item
                // layout's root.
                convertView = inflater.inflate(R.layout.layout_recharge_money_item, null);
                holder = new ItemViewHolder();
                holder.container = (ViewGroup) convertView.findViewById(R.id.vg_container);
                holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
                holder.selectedFlag = (ImageView) convertView.findViewById(R.id.iv_selected_flag);
                holder.recommendText = (TextView) convertView.findViewById(R.id.tv_recommend_description);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            ProductDetailEntity detail = mItemList.get(position).productDetail;
            if (detail != null) {
                // Integer division drops the cents, e.g. 650 shows as 6元 and 99 as 0元.
                holder.moneyText.setText((detail.money / 100L) + "元");
            } else {
                holder.moneyText.setText("");
            }
            // Both branches set the background and the flag, so a recycled cell never keeps the
            // look of the position it last showed.
            boolean isSelected = selectedIndex == position;
            if (isSelected) {
                holder.container.setBackgroundResource(R.drawable.wallet_recharge_money_selected_bg);
                holder.selectedFlag.setVisibility(View.VISIBLE);
            } else {
                holder.container.setBackgroundResource(R.drawable.wallet_money_item_bg);
                holder.selectedFlag.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
