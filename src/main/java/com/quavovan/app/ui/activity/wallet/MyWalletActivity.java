/*
 * Shows the logged-in user's wallet: a header with coin count, money and exchange rate above a
 * paged list of change log entries, plus buttons to exchange coins, withdraw, recharge and open
 * pay history. onCreate gets a WalletLogic, builds the header and list, then fetches the wallet
 * detail and the first page of the log. The coin, money and rate fields are shared state: they are
 * set from the detail response and from WalletUpdateEvent, adjusted locally after an exchange, and
 * read by the exchange, withdraw and recharge handlers. Paging runs on requestContext, which each
 * log response replaces and a reload resets.
 */
package com.quavovan.app.ui.activity.wallet;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quavovan.app.R;
import com.quavovan.app.annotation.NeedLogin;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.wallet.WalletChangeLogEntity;
import com.quavovan.app.data.entity.wallet.WalletChangeLogListEntity;
import com.quavovan.app.data.entity.wallet.WalletDetailEntity;
import com.quavovan.app.data.entity.wallet.WalletExchangeMoneyEntity;
import com.quavovan.app.event.LogoutEvent;
import com.quavovan.app.event.PayCallbackEvent;
import com.quavovan.app.event.WalletUpdateEvent;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.WalletLogic;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.ui.dialog.SimpleDialogUtils;
import com.quavovan.app.util.ToastUtils;

import java.text.DecimalFormat;

/**
 * Money is kept as a long count that the header divides by 100 for display, while coins are shown
 * as stored.
 */
@NeedLogin
public class MyWalletActivity extends BaseToolbarSwipBackActivity {

    @BindView(R.id.tv_toolbar_action)
    TextView tvToolbarAction;

    @BindView(R.id.rv_item_list)
    RecyclerView rvItemList;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    private Activity mActivity;

    private WalletLogic mWalletLogic;

    /**
     * Always prints two decimals, e.g. 1234 / 100 shows as 12.34 and 2.5 as 2.50; the header
     * holder uses it as well.
     */
    private DecimalFormat MONEY_DF = new DecimalFormat("0.00");

    private long mMoney;
    private long mCoin;
    /**
     * Multiplied by the coin count for the exchange preview, and the product is formatted without
     * the division by 100 applied to mMoney; it stays 0.0 until a detail arrives, so a preview
     * before that shows 0.00.
     */
    private double mExchangeRate = 0.0;

    private HeadViewHolder mHeadViewHolder;
    private ItemListAdapter mAdapter;

    /**
     * Cursor taken from the last change-log response and sent with the next request; null asks for
     * the first page, and pageSize is the number of entries asked for each time.
     */
    private String requestContext = null;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);

        mActivity = this;
        mWalletLogic = LogicFactory.getWalletLogic(mActivity);

        // initViews must run before loadData, because the log callback uses swipeRefresh and
        // mAdapter, which initViews sets up.
        initViews();

        loadData(true);
    }

    private void initViews(){
        setTitle(R.string.title_wallet);

        tvToolbarAction.setVisibility(View.VISIBLE);
        tvToolbarAction.setText(R.string.title_pay_history);

        mHeadViewHolder = new HeadViewHolder();

        // mHeadViewHolder is created before this call because the detail callback calls bindDetail
        // on it.
        refreshWallet();

        rvItemList.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new ItemListAdapter();
        rvItemList.setAdapter(mAdapter);
        // The header sits inside the same RecyclerView above the log entries, so it scrolls with
        // the list.
        mAdapter.setHeaderView(mHeadViewHolder.headerView);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        // Load-more asks for the next page with the stored cursor, while pull-to-refresh restarts
        // from the first page.
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        }, rvItemList);
    }

    private void refreshWallet(){
        mWalletLogic.getWalletDetail(new LogicCallback(){

            @Override
            public void onFinish(Object result) {
                handleDetail((WalletDetailEntity)result);
            }

            void handleDetail(WalletDetailEntity entity){
                // A null detail leaves the previous values and header text in place.
                if(entity != null){
                    mCoin = entity.coin;
                    mMoney = entity.money;
                    mExchangeRate = entity.exchangeRate;
                    mHeadViewHolder.bindDetail(entity);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                // Errors are only logged; the header keeps whatever it showed before.
                Logger.d2(LOG_TAG, "[getWalletDetail] error=" + error);
            }

        });
    }

    private void loadData(boolean reload){
        // A reload drops the cursor so the request starts from the first page; existing rows are
        // cleared only when a response arrives, so a failed refresh keeps the old list on screen.
        if(reload){
            requestContext = null;
        }

        mWalletLogic.getChangeLogList(pageSize, requestContext, new LogicCallback(){

            @Override
            public void onFinish(Object result) {
                handleChangeLogList((WalletChangeLogListEntity)result);
            }

            void handleChangeLogList(WalletChangeLogListEntity entity){
                // The refresh spinner is stopped on every outcome, including load-more responses
                // where it was not showing.
                swipeRefresh.setRefreshing(false);

                // A null response is treated as the end of the list, which stops further load-more
                // requests.
                if(entity == null) {
                    mAdapter.loadMoreEnd();
                    return;
                }

                if(reload){
                    mAdapter.getData().clear();
                }

                // The new cursor is stored so the next load-more continues after this page, e.g. a
                // reload returns 10 rows and cursor c1, then load-more sends c1 and appends the
                // next page to the same list.
                requestContext = entity.context;
                mAdapter.getData().addAll(entity.list);
                mAdapter.notifyDataSetChanged();
                mAdapter.loadMoreComplete();

                // loadMoreComplete re-arms loading, and loadMoreEnd then turns it off when the
                // response reports no more pages.
                if(!entity.hasMore){
                    mAdapter.loadMoreEnd();
                }

            }

            @Override
            public void onError(int errorCode, String error) {
                swipeRefresh.setRefreshing(false);
                // The cursor is left unchanged, so after loadMoreFail a new attempt asks for the
                // same page again.
                mAdapter.loadMoreFail();
                ToastUtils.showToast(error);
            }

        });
    }

    private void doExchange(){
        mWalletLogic.exchangeMoney(new LogicCallback(){

            @Override
            public void onFinish(Object result) {
                handleExchange((WalletExchangeMoneyEntity) result);
            }

            void handleExchange(WalletExchangeMoneyEntity entity){
                // exchangeMoney is called with only a callback, so the amounts applied to the
                // header come from this response; the log is then reloaded from the first page to
                // show the new entries.
                mHeadViewHolder.applyExchange(entity);
                ToastUtils.showToast(R.string.wallet_exchange_success_tips);
                loadData(true);
            }

            @Override
            public void onError(int errorCode, String error) {
                ToastUtils.showToast(mActivity.getString(R.string.wallet_exchange_fail_tips, StringUtils.ensureNotEmpty(error)));
            }

        });
    }

    @OnClick(R.id.vg_exchange)
    public void onClickExchange(){
        // Fewer than 10 coins cannot be exchanged: a message dialog is shown and no request is
        // made.
        if(mCoin < 10){
            String message = mActivity.getString(R.string.wallet_exchange_unable_tips);
            SimpleDialogUtils.showSimpleMessageDialog(mActivity, message);
            return;
        }

        // Preview value for the confirmation, e.g. 25 coins at a rate of 0.1 gives 2.5, shown as
        // 2.50.
        double money = mCoin * mExchangeRate;
        String message = mActivity.getString(R.string.wallet_exchange_confirm_tips, mCoin, MONEY_DF.format(money));
        SimpleDialogUtils.showCustomConfirmDialog(mActivity, message, new MaterialDialog.ButtonCallback(){

            @Override
            public void onPositive(MaterialDialog dialog) {
                // The exchange request starts only on confirm; the negative button just dismisses.
                doExchange();
                dialog.dismiss();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                dialog.dismiss();
            }

        });
    }

    @OnClick(R.id.vg_withdraw)
    public void onClickWithdraw(){
        // Passes the current money count, which reflects the latest fetched detail, update event
        // or local exchange adjustment.
        Navigator.getInstance().gotoWalletWithdraw(mActivity, mMoney);
    }

    @OnClick(R.id.vg_recharge)
    public void onClickRecharge(){
        Navigator.getInstance().gotoWalletRecharge(mActivity, mMoney);
    }

    @OnClick(R.id.tv_toolbar_action)
    public void onClickToolbarAction(){
        Navigator.getInstance().gotoPayHistory(mActivity);
    }

    /**
     * Applies a pushed detail the same way a fetched one is applied; events without a detail are
     * ignored.
     */
    public void onEvent(WalletUpdateEvent event){
        if(event == null || event.detail == null){
            return;
        }

        mCoin = event.detail.coin;
        mMoney = event.detail.money;
        mExchangeRate = event.detail.exchangeRate;
        mHeadViewHolder.bindDetail(event.detail);
    }

    @Override
    public void onEvent(LogoutEvent event) {
        // A logout closes the wallet screen.
        finish();
    }

    public void onEvent(PayCallbackEvent event){

    }

    class HeadViewHolder {

        @BindView(R.id.tv_tips)
        TextView tvTips;

        @BindView(R.id.tv_coin_count)
        TextView tvCoinCount;

        @BindView(R.id.tv_money_count)
        TextView tvMoneyCount;

        @BindView(R.id.tv_exchange_rate)
        TextView tvExchangeRate;

        /**
         * Inflated with no parent because the adapter attaches it as a header; as a field
         * initializer it runs before the constructor body, so ButterKnife.bind finds the annotated
         * views in it.
         */
        View headerView = getLayoutInflater().inflate(R.layout.layout_my_wallet_header, null, false);

        HeadViewHolder(){
            ButterKnife.bind(this, headerView);
        }

        void bindDetail(@NonNull WalletDetailEntity entity){
            tvCoinCount.setText(String.valueOf(entity.coin));

            // Money is divided by 100 for display, e.g. 1234 shows as 12.34, while the tip
            // multiplies coins by the rate with no division, e.g. 30 coins at 0.05 gives 1.50.
            double d1 = (double)entity.money / 100d;
            tvMoneyCount.setText(MONEY_DF.format(d1));

            double d2 = (double)entity.coin * entity.exchangeRate;
            tvTips.setText(Html.fromHtml(mActivity.getString(R.string.wallet_exchange_tips, MONEY_DF.format(d2))));

            tvExchangeRate.setText(mActivity.getString(R.string.wallet_exchange_rate, String.valueOf(entity.exchangeRate)));
        }

        /**
         * Works on the activity's mCoin and mMoney rather than on the response totals; coins are
         * clamped at zero, e.g. 8 coins less a consumeCoin of 10 gives 0, not -2. The
         * exchange-rate text is left as it was.
         */
        void applyExchange(WalletExchangeMoneyEntity entity){
            mCoin -= entity.consumeCoin;
            mCoin = Math.max(0L, mCoin);
            mMoney += entity.incrMoney;

            tvCoinCount.setText(String.valueOf(mCoin));

            double d1 = (double)mMoney / 100d;
            tvMoneyCount.setText(MONEY_DF.format(d1));

            double d2 = (double)mCoin * mExchangeRate;
            tvTips.setText(Html.fromHtml(mActivity.getString(R.string.wallet_exchange_tips, MONEY_DF.format(d2))));
        }

    }

    public class ItemListAdapter extends BaseQuickAdapter<WalletChangeLogEntity, BaseViewHolder>{

        public ItemListAdapter(){
            super(R.layout.layout_my_wallet_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, WalletChangeLogEntity item) {
            helper.setText(R.id.tv_source_desc, StringUtils.ensureNotEmpty(item.sourceDesc))
                .setText(R.id.tv_change_detail, StringUtils.ensureNotEmpty(item.changeDetail))
                .setTextColor(R.id.tv_change_detail, Color.parseColor(StringUtils.toColorHex(item.changeDetailColor)));
        }

    }

}
