/*
 * Shows the signed-in user's payment records as a paged list. onCreate wires an adapter over the
 * shared mData list, adds an empty view, a load-more listener and a copy button, then calls
 * loadData for the first page. Each response stores an opaque cursor in mPageContext, and
 * loadMoreData sends it back to fetch the following page. Both paths change mData in place and
 * then notify the adapter, so mData and the adapter must keep pointing at the same list.
 */
package com.quavovan.app.ui.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.itemadapter.library.adapter.base.BaseItemAdapter;
import com.itemadapter.library.adapter.base.ItemViewHolder;
import com.quavovan.app.R;
import com.quavovan.app.annotation.NeedLogin;
import com.quavovan.app.data.entity.pay.PayHistoryEntity;
import com.quavovan.app.data.entity.pay.PayHistoryResultEntity;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.pay.PayLogic;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.util.TimeUtils;
import com.quavovan.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@NeedLogin
public class PayHistoryActivity extends BaseToolbarSwipBackActivity {

    @BindView(R.id.rv_pay_list)
    RecyclerView rvPayList;
    private PayLogic mPayLogic;
    private Activity mActivity;
    private PayHistoryAdapter mAdapter;
    /**
     * Backing list handed to mAdapter by reference; callbacks change it in place, so it must never
     * be reassigned.
     */
    private List<PayHistoryEntity> mData;
    /**
     * Paging cursor from the last server response; null until the first page arrives, then passed
     * back unchanged by loadMoreData.
     */
    private String mPageContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_history);

        setTitle("支付记录");

        mPayLogic = LogicFactory.getPayLogic(this);
        mActivity = this;

        mData = new ArrayList<>();
        // The adapter displays mData directly, so later clear/addAll calls plus
        // notifyDataSetChanged are enough to refresh the rows.
        mAdapter = new PayHistoryAdapter(R.layout.layout_pay_history_item, mData);
        // Inflated without a parent; the adapter shows it while the list has no rows.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, null, false);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
        emptyText.setText("暂无支付记录");
        mAdapter.setEmptyView(emptyView);
        // Bound to rvPayList so the adapter can trigger loadMoreData when the user scrolls to the
        // last row.
        mAdapter.setOnLoadMoreListener(new BaseItemAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        }, rvPayList);

        mAdapter.setOnItemChildClickListener(new BaseItemAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseItemAdapter adapter, View view, int position) {
                // Position is used as an index into mData, the same list the adapter renders.
                PayHistoryEntity entity = mData.get(position);
                if(view.getId() == R.id.btn_copy) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the bare order number, without the label prefix shown in the row.
                    clipboard.setText(entity.orderNo);
                    ToastUtils.showToast("复制成功");
                }
            }
        });

        rvPayList.setAdapter(mAdapter);
        rvPayList.setLayoutManager(new LinearLayoutManager(mActivity));

        // Requests the first page once the list and adapter are in place, so results have
        // somewhere to go.
        loadData();
    }

    public class PayHistoryAdapter extends BaseItemAdapter<PayHistoryEntity, ItemViewHolder> {
        public PayHistoryAdapter(int layoutResId, @Nullable List<PayHistoryEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(ItemViewHolder helper, PayHistoryEntity item) {
            // The order number gets a text prefix and the time is formatted; registering btn_copy
            // here is what routes its clicks to onItemChildClick.
            helper.setText(R.id.tv_order_no, String.format("订单号：%s", item.orderNo))
                    .setText(R.id.tv_money, item.extDescription)
                    .setText(R.id.tv_status, item.statusDesc)
                    .setText(R.id.tv_time, TimeUtils.formatDateTimeShort(item.createTime))
                    .addOnClickListener(R.id.btn_copy);
        }
    }

    private void loadData() {
        // Page size 20 with a null cursor asks for the first page.
        mPayLogic.payHistory(20, null, new LogicCallback<PayHistoryResultEntity>() {
            @Override
            public void onFinish(PayHistoryResultEntity data) {
                handleResult(data);
            }

            public void handleResult(PayHistoryResultEntity data) {

                mPageContext = data.context;

                // Clearing before adding means a repeated first-page load replaces rows instead of
                // duplicating them.
                mData.clear();
                mData.addAll(data.list);

                // With no further pages, load more is ended; otherwise it is switched on so
                // scrolling can fetch page two.
                if (!data.hasMore) {
                    mAdapter.loadMoreEnd(true);
                } else {
                    mAdapter.setEnableLoadMore(true);
                }
                mAdapter.loadMoreComplete();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String message) {
                ToastUtils.showToast(message);
                // Resets the adapter's load-more state so it does not stay stuck loading.
                mAdapter.loadMoreFail();
            }
        });
    }

    private void loadMoreData() {
        // Sends the cursor saved by the previous response, giving the next 20 records.
        mPayLogic.payHistory(20, mPageContext, new LogicCallback<PayHistoryResultEntity>() {
            @Override
            public void onFinish(PayHistoryResultEntity data) {
                handleResult(data);
            }

            public void handleResult(PayHistoryResultEntity data) {

                mPageContext = data.context;

                // Appends rather than clears, so earlier pages stay in the list.
                mData.addAll(data.list);

                // There is no re-enable branch because this callback only follows a load-more
                // request, which runs while load more is on.
                if (!data.hasMore) {
                    mAdapter.loadMoreEnd(true);
                }

                mAdapter.loadMoreComplete();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String message) {
                ToastUtils.showToast(message);
                mAdapter.loadMoreFail();
            }
        });
    }

}
