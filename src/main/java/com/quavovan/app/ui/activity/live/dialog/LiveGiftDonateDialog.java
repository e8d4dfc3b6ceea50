/*
 * Builds and drives a full-screen popup for choosing a gift, a recipient and a quantity, then
 * passes the choice to an ActionListener. The constructor inflates the layout, binds views through
 * the generated binder and wires the recipient and count drop-down lists. resetView must then
 * supply the gift catalogue, which is split into pages of eight shown as grids in a ViewPager,
 * with dot icons tracking the page. show fills the recipient list and opens the popup, and
 * setMoney sets the balance that doDonate checks against. The selected gift is one flat index
 * shared by every page adapter, so a tap on any page redraws all pages.
 */
package com.quavovan.app.ui.activity.live.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.data.entity.UserSimpleInfoEntity;
import com.quavovan.app.log.Logger;
import com.quavovan.app.ui.adapter.ViewPagerAdapter;
import com.quavovan.app.ui.view.custom.CircularWebImageView;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.MiscUtil;
import com.quavovan.app.util.MoneyUtil;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.image.ImageViewUtils;
import com.quavovan.app.vo.GiftVO;

import java.util.ArrayList;
import java.util.List;

public class LiveGiftDonateDialog implements ViewPager.OnPageChangeListener {
    public static final String PREFIX_x = "x";
    /**
     * 每页最多显示数量
     */
    private final static int PAGE_ITEM_SIZE = 8;
    private static final String LOG_TAG = "[LiveGiftDonateDialog] ";
    @BindView(R.id.vp_items)
    ViewPager vpItems;
    @BindView(R.id.ll_nav)
    LinearLayout llNav;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.tv_donate_target)
    TextView tvDonateTarget;
    @BindView(R.id.iv_target_avatar)
    CircularWebImageView ivTargetAvatar;
    @BindView(R.id.tv_count)
    TextView tvCount;

    @BindView(R.id.lv_user_list)
    ListView lvUserList;
    @BindView(R.id.lv_count_list)
    ListView lvCountList;
    /**
     * One GridView per page, in page order; its size also sets the number of nav dots.
     */
    private List<View> itemViews = new ArrayList<>();
    private ViewPagerAdapter<View> mAdapter;
    /**
     * Page shown in the pager, updated by setCurrentNav. Grid clicks read it to turn a cell
     * position into a flat gift index.
     */
    private int mCurrentPage = 0;
    private LayoutInflater mInflater;
    /**
     * Flat index into giftVOList of the selected gift. It starts at 0, so the first gift counts as
     * selected until another is tapped, and resetView does not reset it.
     */
    private int mDataPosition = 0;
    private int pageCount = 0;
    /**
     * Adapters of every page, kept so that a selection change can refresh all of them, not only
     * the tapped page.
     */
    private List<GiftItemsAdapter> pageAdapters = new ArrayList<>();

    private List<GiftVO> giftVOList = new ArrayList<>();

    /**
     * Quantities offered in the count list, parsed from a string-array resource in the
     * constructor.
     */
    private List<Integer> countList = new ArrayList<>();

    private Activity mActivity;

    private PopupWindow popupWindow;

    private View mContentView;

    /**
     * Balance set by setMoney, never negative; doDonate compares it with price times count.
     */
    private long accountWealth = 0;

    private UserListAdapter mUserListAdapter = null;
    private CountListAdapter mCountListAdapter = null;

    /**
     * 1-based position of the recipient in the list passed to show. It is used only to build the
     * target label.
     */
    private long selectedIndex = 1;
    /**
     * uid of the chosen recipient. It is 0 until a recipient is set, and doDonate refuses any
     * value at or below 0.
     */
    private long selectedUid = 0;
    /**
     * Quantity to donate; reset to 1 whenever the recipient changes.
     */
    private int selectedCount = 1;

    private ActionListener actionListener;

    /**
     * The views are usable only after ButterKnife.bind, so every setup step that touches vpItems
     * or the lists must come after that call.
     */
    public LiveGiftDonateDialog(Activity createActivity) {
        mActivity = createActivity;
        mInflater = LayoutInflater.from(mActivity);
        mContentView = mInflater.inflate(R.layout.view_live_gift_donation, null);
        ButterKnife.bind(this, mContentView);

        // The popup fills the window. setFocusable(false) leaves focus with the activity
        // underneath, while touches still reach the popup content.
        popupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        // The dialog listens to page changes itself, so the nav dots follow swipes.
        vpItems.addOnPageChangeListener(this);

        mUserListAdapter = new UserListAdapter(mActivity);
        lvUserList.setAdapter(mUserListAdapter);
        lvUserList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserSimpleInfoEntity entity = (UserSimpleInfoEntity) mUserListAdapter.getItem(position);
                if (entity != null) {
                    // The row position is 0-based and the stored index is 1-based, so tapping row
                    // 2 makes index 3 the target.
                    resetDonateTarget(entity, position + 1);
                }
                lvUserList.setVisibility(View.GONE);
            }
        });

        // Each entry is parsed with MiscUtil.parseInt, and the integers, in resource order, feed
        // CountListAdapter.
        String[] counts = mActivity.getResources().getStringArray(R.array.gift_donation_count_list);
        for (String count : counts) {
            countList.add(MiscUtil.parseInt(count));
        }

        mCountListAdapter = new CountListAdapter(mActivity);
        lvCountList.setAdapter(mCountListAdapter);
        lvCountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a count overwrites selectedCount directly, without the reset to 1 that a
                // recipient change does.
                selectedCount = countList.get(position);
                tvCount.setText(String.valueOf(selectedCount));
                lvCountList.setVisibility(View.GONE);
            }
        });
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setMoney(long money) {
        // A negative amount is clamped to 0 before it is displayed and before doDonate compares
        // against it.
        accountWealth = Math.max(0, money);
        tvCoin.setText(MoneyUtil.formatMoney(accountWealth) + "元");
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void show(List<UserSimpleInfoEntity> userList) {
        // Passing no default index selects the first user.
        this.show(userList, null);
    }

    public void show(List<UserSimpleInfoEntity> userList, Integer defaultIndex) {

        // With no users nothing is shown, because there would be no recipient to preselect.
        if (userList == null || userList.size() == 0) {
            Logger.d2(LOG_TAG, "[show] no user info list!");
            return;
        }

        // Both drop-downs start closed each time the popup opens.
        lvUserList.setVisibility(View.GONE);
        mUserListAdapter.setUserList(userList);

        lvCountList.setVisibility(View.GONE);

        // A defaultIndex inside the list selects that user: index 2 of a five-user list gives
        // label index 3. A null or out-of-range index falls back to the first user. A valid index
        // that points at a null entry leaves the previous target unchanged.
        if (defaultIndex != null && defaultIndex >= 0 && defaultIndex < userList.size()) {
            UserSimpleInfoEntity entity = userList.get(defaultIndex);
            if (entity != null) {
                resetDonateTarget(entity, defaultIndex + 1);
            }
        } else {
            resetDonateTarget(userList.get(0), 1);
        }

        popupWindow.showAtLocation(AndroidUtil.getContentView(mActivity), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Every recipient change goes through here, so selectedUid, the label, the avatar and a count
     * of 1 always change together.
     */
    private void resetDonateTarget(UserSimpleInfoEntity entity, int index) {
        selectedIndex = index;
        selectedUid = entity.uid;

        // The label string resource takes the 1-based index and is parsed as HTML, so it can carry
        // markup.
        Spanned target = Html.fromHtml(mActivity.getString(R.string.live_gift_donate_target, selectedIndex));
        tvDonateTarget.setText(target);

        selectedCount = 1;
        tvCount.setText(String.valueOf(selectedCount));
        ivTargetAvatar.setAvatarUrl(entity.avatarUrl, R.drawable.default_avatar);
    }

    public void hide() {
        popupWindow.dismiss();
    }

    @OnClick({R.id.ll_empty, R.id.iv_close})
    void onClickClose() {
        if (actionListener != null) {
            actionListener.doHide();
        }
        popupWindow.dismiss();
    }

    @OnClick(R.id.vg_donate_user)
    void onClickDonateUser() {
        if (lvUserList.getVisibility() == View.GONE) {
            lvUserList.setVisibility(View.VISIBLE);
        } else {
            lvUserList.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_count, R.id.tv_count_tips})
    void onClickCount() {
        if (lvCountList.getVisibility() == View.GONE) {
            lvCountList.setVisibility(View.VISIBLE);
        } else {
            lvCountList.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_recharge)
    void doRecharge() {
        if (actionListener != null) {
            actionListener.doRecharge();
        }
    }

    @OnClick(R.id.btn_donate)
    void doDonate() {
        if (mDataPosition < 0 || mDataPosition >= giftVOList.size()) {
            ToastUtils.showToast(mActivity, R.string.gift_donate_tips_please_select);
            return;
        }

        if (mDataPosition >= 0 && mDataPosition < giftVOList.size()) {
            GiftVO vo = giftVOList.get(mDataPosition);
            if (vo == null) {
                ToastUtils.showToast(mActivity, R.string.gift_donate_tips_please_select);
                return;
            }

            if (selectedUid <= 0) {
                ToastUtils.showToast(mActivity, R.string.gift_donate_tips_no_target);
                return;
            }

            if (selectedCount <= 0) {
                ToastUtils.showToast(mActivity, R.string.gift_donate_tips_no_count);
                return;
            }

            {
                long price = vo.price;
                // The cost is computed in long. A price of 500 times a count of 10 gives 5000,
                // which passes only if accountWealth is at least 5000.
                long costTotal = price * (long)selectedCount;

                if (accountWealth < costTotal) {
                    ToastUtils.showToast(mActivity, R.string.gift_donate_tips_not_enough_coin);
                    return;
                }
            }

            // The dialog does not dismiss itself after forwarding a donation.
            if (actionListener != null) {
                actionListener.doDonate(selectedUid, vo, selectedCount);
            }
        }
    }

    /**
     * Jumps to page 0 and rebuilds the dots. mCurrentPage is set to 0 first, so the setCurrentNav
     * call inside setNavView finds nothing to change, and the dots keep the highlight they were
     * drawn with.
     */
    public void refreshView() {
        vpItems.setCurrentItem(0);
        mCurrentPage = 0;
        setNavView(itemViews.size(), 0);
    }

    /**
     * A null list leaves the previous pages in place. An empty list produces zero pages and hides
     * the dots. The activity passed in replaces mActivity for later lookups.
     */
    public void resetView(Activity activity, List<GiftVO> voList) {
        if (voList == null) {
            Logger.d2(LOG_TAG, " fail to reset itemsView because voList is null!");
            return;
        }
        Logger.d2(LOG_TAG, "[resetItemsView] voList.size=" + voList.size());
        mActivity = activity;

        itemViews.clear();
        pageAdapters.clear();

        // Ceiling division by PAGE_ITEM_SIZE: 17 gifts give 17/8 = 2 remainder 1, so 3 pages,
        // while 16 gifts give exactly 2.
        final int dataSize = voList.size();
        if (dataSize == 0) {
            pageCount = 0;
        } else if (dataSize % PAGE_ITEM_SIZE == 0) {
            pageCount = dataSize / PAGE_ITEM_SIZE;
        } else {
            pageCount = dataSize / PAGE_ITEM_SIZE + 1;
        }

        // The dialog keeps its own list, and the pages hold subList views backed by it.
        giftVOList.clear();
        giftVOList.addAll(voList);

        for (int i = 0; i < pageCount; i++) {
            // Page i covers indices from i*8 up to min((i+1)*8, size), exclusive; with 17 gifts,
            // page 2 holds only item 16.
            int to = Math.min((i + 1) * PAGE_ITEM_SIZE, dataSize);
            List<GiftVO> pageList = giftVOList.subList(i * PAGE_ITEM_SIZE, to);
            GridView gridView = getItemView(activity, pageList, i);
            itemViews.add(gridView);
        }

        // A new pager adapter is set on each reset, so the pager rebuilds from itemViews.
        mAdapter = new ViewPagerAdapter<>(itemViews);
        vpItems.setAdapter(mAdapter);

        refreshView();
    }

    /**
     * As a side effect, the adapter is added to pageAdapters, so this is called once per page
     * while resetView builds the pages. pageNo tells the adapter which flat indices its cells
     * stand for.
     */
    public GridView getItemView(final Activity activity, List<GiftVO> pageList, int pageNo) {
        final GridView gridView = (GridView) mInflater.inflate(R.layout.view_gift_donation_page, null);
        final GiftItemsAdapter adapter = new GiftItemsAdapter(activity, pageList, pageNo);
        gridView.setAdapter(adapter);
        pageAdapters.add(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View ev, int p, long id) {
                // The flat index comes from mCurrentPage as tracked by onPageSelected: tapping
                // cell 3 while page 1 is selected gives 8*1+3 = 11.
                mDataPosition = PAGE_ITEM_SIZE * mCurrentPage + p;
                // Every page adapter is refreshed, because the previously highlighted gift may sit
                // on another page.
                for (GiftItemsAdapter adapter : pageAdapters) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        return gridView;
    }

    /**
     * Moves the highlight from the old dot to the new one. Nothing happens when the page is
     * unchanged or outside the current dot count, which is 0 while the dots are hidden.
     */
    private void setCurrentNav(int currentPage) {
        if (currentPage != mCurrentPage && currentPage >= 0 && currentPage < llNav.getChildCount()) {
            if (mCurrentPage >= 0) {
                ImageView currentNav = (ImageView) llNav.getChildAt(mCurrentPage);
                if (currentNav != null) {
                    currentNav.setImageResource(R.drawable.nav_normal);
                }
            }
            mCurrentPage = currentPage;
            ImageView currentImageView = (ImageView) llNav.getChildAt(mCurrentPage);
            currentImageView.setImageResource(R.drawable.nav_current);
        }
    }

    /**
     * Rebuilds the dots from scratch; with one page or none the bar is hidden, since there is
     * nothing to navigate.
     */
    private void setNavView(int iconCount, int currentIconPosition) {
        llNav.removeAllViews();

        if (iconCount <= 1) {
            llNav.setVisibility(View.GONE);
            return;
        }

        // 4 dp converted to pixels, used as the margin on all four sides of each dot.
        final int density = AndroidUtil.dipToPx(mActivity, 4.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < iconCount; i++) {
            ImageView imageView = new ImageView(mActivity);
            layoutParams.setMargins(density, density, density, density);
            imageView.setImageResource(i == currentIconPosition ? R.drawable.nav_current : R.drawable.nav_normal);
            llNav.addView(imageView, layoutParams);
        }
        setCurrentNav(currentIconPosition);

        llNav.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes update the dot highlight and mCurrentPage, which grid clicks rely on.
        setCurrentNav(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Callbacks to the host; the dialog checks for a null listener before each call.
     */
    public interface ActionListener {
        void doRecharge();

        void doDonate(long uid, GiftVO gift, int selectedCount);

        void doHide();
    }

    /**
     * Adapter for one page. dataList is that page's slice, and pageIndex turns a cell position
     * back into a flat index.
     */
    public class GiftItemsAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater infalter;
        private List<GiftVO> dataList;
        private int pageIndex;

        public GiftItemsAdapter(Context context, List<GiftVO> list, int index) {
            this.infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mContext = context;
            this.dataList = list;
            this.pageIndex = index;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final GiftViewHolder holder;
            if (convertView == null) {
                convertView = infalter.inflate(R.layout.view_gift_donation_item, null);
                holder = new GiftViewHolder();
                holder.root = (ViewGroup) convertView.findViewById(R.id.vg_main);
                holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.price = (TextView) convertView.findViewById(R.id.tv_price);
                convertView.setTag(holder);
            } else {
                holder = (GiftViewHolder) convertView.getTag();
            }

            final GiftVO giftVO = dataList.get(position);

            ImageViewUtils.displayImg(giftVO.imgUrl, holder.image);

            holder.name.setText(giftVO.name);
            holder.price.setText(MoneyUtil.formatMoney(giftVO.price) + MoneyUtil.UNIT_YUAN);

            // A cell is highlighted when its flat index, pageIndex*8 + position, equals
            // mDataPosition; position 2 on page 1 is index 10.
            if (mDataPosition == pageIndex * PAGE_ITEM_SIZE + position) {
                holder.root.setBackgroundResource(R.drawable.gift_item_selected_bg);
            } else {
                holder.root.setBackground(null);
            }

            return convertView;
        }

        class GiftViewHolder {
            public ViewGroup root;
            public ImageView image;
            public TextView name;
            public TextView price;
        }
    }

    class UserViewHolder {
        public ImageView avatar;
        public TextView nickname;
    }

    /**
     * Backs the recipient drop-down with its own copy of the list given to show.
     */
    class UserListAdapter extends BaseAdapter {
        public long defaultUid = 0;
        private List<UserSimpleInfoEntity> users = new ArrayList<>();
        private LayoutInflater inflater;

        public UserListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Replaces the contents rather than the list reference, and keeps the uid of the first
         * user in defaultUid.
         */
        public void setUserList(List<UserSimpleInfoEntity> userList) {
            users.clear();
            users.addAll(userList);

            if (users != null && users.size() > 0) {
                defaultUid = users.get(0).uid;
            }
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UserViewHolder holder;

            if (convertView == null) {
                holder = new UserViewHolder();
                convertView = inflater.inflate(R.layout.layout_live_gift_dialog_user_item, null);
                holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                convertView.setTag(holder);
            } else {
                holder = (UserViewHolder) convertView.getTag();
            }

            UserSimpleInfoEntity entity = (UserSimpleInfoEntity) getItem(position);
            if (entity == null) {
                return null;
            }

            // Rows are labelled by their 1-based position through a string resource parsed as
            // HTML.
            Spanned target = Html.fromHtml(mActivity.getString(R.string.live_gift_donate_target_index, position + 1));
            holder.nickname.setText(target);

            ImageViewUtils.displayAvatra80(entity.avatarUrl, holder.avatar);

            return convertView;
        }
    }

    class CountViewHolder {
        public TextView text;
    }

    /**
     * Reads the enclosing dialog's countList directly and holds no data of its own.
     */
    class CountListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public CountListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return countList.size();
        }

        @Override
        public Object getItem(int position) {
            return countList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CountViewHolder holder = null;

            if (convertView == null) {
                holder = new CountViewHolder();
                convertView = inflater.inflate(R.layout.layout_live_gift_dialog_count_item, null);
                holder.text = (TextView) convertView.findViewById(R.id.tv_count);
                convertView.setTag(holder);
            } else {
                holder = (CountViewHolder) convertView.getTag();
            }

            // Each Integer is shown through toString, so 10 displays as the text 10.
            Object o = getItem(position);
            String item = o.toString();
            holder.text.setText(item);

            return convertView;
        }
    }
}
