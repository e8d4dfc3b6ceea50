/*
 * Shows a full-screen menu of post audit results taken from the client config and reports the
 * chosen entry to an ActionListener. The constructor inflates and binds the layout, gets an
 * ApiLogic, and sets up a vertical list. The list's adapter calls the listener on item clicks and
 * then hides the popup. show fills the adapter from the config map the first time the map has
 * data, appends a closing entry, and displays the popup. Tapping any item or vg_main dismisses it.
 */
package com.quavovan.app.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.config.ClientConfig;
import com.quavovan.app.logic.ApiLogic;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.ui.base.CommonPopupWindow;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.vo.PostAuditRetItemVO;

import java.util.ArrayList;
import java.util.List;

public class PostAuditMenuDialog {

    @BindView(R.id.rv_item_list)
    RecyclerView rvItemList;

    private Activity mActivity;
    private CommonPopupWindow popupWindow;
    private View mContentView;
    private ActionListener mActionListener;
    private ApiLogic mApiLogic;

    private ItemListAdapter mAdapter;

    public PostAuditMenuDialog(@NonNull Activity mActivity, ActionListener mActionListener) {
        this.mActivity = mActivity;
        this.mActionListener = mActionListener;

        mContentView = LayoutInflater.from(this.mActivity).inflate(R.layout.dialog_post_audit_menu, null);
        popupWindow = new CommonPopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setType(2);

        ButterKnife.bind(this, mContentView);
        mApiLogic = LogicFactory.getApiLogic(mActivity);

        rvItemList.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new ItemListAdapter();
        rvItemList.setAdapter(mAdapter);

        // Every tap ends in hide; only the listener call depends on the item's code.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PostAuditRetItemVO vo = (PostAuditRetItemVO) PostAuditMenuDialog.this.mAdapter.getItem(position);
                // code 1000 is the cancel entry
                if (vo.code != 1000 && PostAuditMenuDialog.this.mActionListener != null) {
                    PostAuditMenuDialog.this.mActionListener.doAction(vo);
                }
                hide();
            }
        });
    }

    @OnClick(R.id.vg_main)
    public void onClickClose() {
        hide();
    }

    public void hide() {
        popupWindow.dismiss();
    }

    public void show() {
        ClientConfig config = mApiLogic.getClientConfig();
        // A null or empty map shows a toast and returns without displaying the popup.
        if (config.postAuditRet == null || config.postAuditRet.isEmpty()) {
            ToastUtils.showToast("没有审核菜单，请重新登录！");
            return;
        }
        // Items are built only while the adapter is empty, so later shows reuse the first list and
        // do not pick up changes to the config map.
        if (mAdapter.getData().isEmpty()) {
            List<PostAuditRetItemVO> itemList = new ArrayList<>();
            for (Integer key : config.postAuditRet.keySet()) {
                // Only negative keys become menu items. For example, the map {-2: "a", 3: "b", -1:
                // "c"} yields entries -2 and -1 in key-set order, with code 1000 added last.
                if (key < 0) {
                    itemList.add(new PostAuditRetItemVO(key, config.postAuditRet.get(key)));
                }
            }

            itemList.add(new PostAuditRetItemVO(1000, "取消"));
            // The items go straight into the adapter's backing list, so notifyDataSetChanged is
            // needed to redraw the list.
            mAdapter.getData().addAll(itemList);

            mAdapter.notifyDataSetChanged();
        }

        popupWindow.showAtLocation(AndroidUtil.getContentView(mActivity), Gravity.NO_GRAVITY, 0, 0);

    }

    public class ItemListAdapter extends BaseQuickAdapter<PostAuditRetItemVO, BaseViewHolder> {

        public ItemListAdapter() {
            super(R.layout.layout_post_audit_menu_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, PostAuditRetItemVO item) {
            // desc passes through StringUtils.ensureNotEmpty before it is shown in tv_desc.
            helper.setText(R.id.tv_desc, StringUtils.ensureNotEmpty(item.desc));
        }
    }

    public interface ActionListener {
        void doAction(PostAuditRetItemVO vo);
    }

}
