/*
 * Builds five equal cells in code: four tab cells plus an empty view before the messages tab, so
 * tab indexes 0–3 do not match child positions. changeTabByIndex handles every switch. It asks the
 * listener first and opens a popup menu for the messages tab without changing mCurrentIndex. For a
 * page tab it hides the current fragment and shows or adds the next one under the tag main_tab_
 * plus its index, committing at once. setup must run before setInitTab or a switch to a page tab,
 * since both use the fragment manager. Badge views are created once and only toggled afterwards.
 */
package com.quavovan.app.ui.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.base.MainTabFragment;
import com.quavovan.app.ui.fragment.ChannelFragment;
import com.quavovan.app.ui.fragment.MyProfileFragment;
import com.quavovan.app.ui.fragment.RecommendFragment;

/**
 * The home tab bar: 0 推荐, 1 频道, (the publish button's gap), 2 消息, 3 我的. Tabs 0, 1 and 3 are
 * pages (MainTabFragment) in the container given to setup; the messages tab opens a menu of the
 * message lists. The listener may refuse a change (the login gate of tab 3) and hears each change.
 */
public class MainTabsView extends LinearLayout {

    public interface TabListener {
        void onTabChanged(int tabIndex);

        /**
         * False keeps the current tab.
         */
        boolean beforeTabChanged(int tabIndex);
    }

    public static final int TAB_RECOMMEND = 0;
    public static final int TAB_CHANNEL = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_MINE = 3;
    private static final String[] TAB_TITLES = {"推荐", "频道", "消息", "我的"};
    private static final String FRAGMENT_TAG = "main_tab_";
    private static final int COLOR_SELECTED = Color.rgb(255, 102, 102);
    private static final int COLOR_NORMAL = Color.rgb(153, 153, 153);

    /**
     * Indexed by tab number, not by child position, because of the gap view.
     */
    private final TextView[] mTabViews = new TextView[TAB_TITLES.length];
    private TextView tvMessageCount;
    private View viewMessageDot;
    private View viewMineDot;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private TabListener mTabListener;
    /**
     * -1 until the first tab is chosen, so the first changeTabByIndex(0) is not skipped as a
     * repeat and no fragment is hidden.
     */
    private int mCurrentIndex = -1;

    public MainTabsView(Context context) {
        this(context, null);
    }

    public MainTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            // Inserted before tab 2, so the children run tab 0, tab 1, gap, tab 2, tab 3.
            if (i == TAB_MESSAGE) {
                // gap under the publish button
                addView(new View(context), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            addView(createTab(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    private FrameLayout createTab(final int index) {
        FrameLayout cell = new FrameLayout(getContext());
        TextView title = new TextView(getContext());
        title.setText(TAB_TITLES[index]);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextColor(COLOR_NORMAL);
        title.setGravity(Gravity.CENTER);
        cell.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Stores the title, not the cell, so recolouring and the message menu's anchor both work
        // on the text view.
        mTabViews[index] = title;
        if (index == TAB_MESSAGE) {
            tvMessageCount = new TextView(getContext());
            tvMessageCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tvMessageCount.setTextColor(Color.WHITE);
            tvMessageCount.setGravity(Gravity.CENTER);
            tvMessageCount.setBackground(badge());
            tvMessageCount.setVisibility(GONE);
            // The count badge and the dot share the same corner of the messages cell; the count
            // serves private chat and the dot serves system messages.
            cell.addView(tvMessageCount, badgeParams(16));
            viewMessageDot = addDot(cell);
        } else if (index == TAB_MINE) {
            viewMineDot = addDot(cell);
        }
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTabByIndex(index);
            }
        });
        return cell;
    }

    private View addDot(FrameLayout cell) {
        View dot = new View(getContext());
        dot.setBackground(badge());
        dot.setVisibility(GONE);
        cell.addView(dot, badgeParams(8));
        return dot;
    }

    private GradientDrawable badge() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.RED);
        drawable.setCornerRadius(dp(8));
        return drawable;
    }

    /**
     * Top right of the title; a dot is sizeDp square, a count is sizeDp high.
     */
    private FrameLayout.LayoutParams badgeParams(int sizeDp) {
        // The 16 dp threshold separates the two callers: 8 gives a fixed 8 dp square, while 16
        // lets the width grow with the text, such as "99+".
        int width = sizeDp < 16 ? dp(sizeDp) : FrameLayout.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, dp(sizeDp), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // The margins shift the badge right of and below its top-centre anchor; at density 2 that
        // is 40 px right and 8 px down.
        lp.leftMargin = dp(20);
        lp.topMargin = dp(4);
        return lp;
    }

    private int dp(float dp) {
        // Adds 0.5 before truncating, to round to the nearest pixel: 5 dp at density 1.5 is 7.5,
        // which gives 8.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The pages are placed in containerId of the activity that owns fragmentManager.
     */
    public void setup(FragmentManager fragmentManager, int containerId) {
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
    }

    public void setTabListener(TabListener tabListener) {
        mTabListener = tabListener;
    }

    /**
     * Opens tab 0 on a fresh start. After the activity is recreated the pages come back with the
     * fragment manager, and the one left showing becomes the current tab.
     */
    public void setInitTab(Bundle savedInstanceState) {
        // Only after recreation are pages restored by the fragment manager; the first visible one
        // found by tag becomes current, with no transaction or listener call.
        if (savedInstanceState != null) {
            for (int i = 0; i < TAB_TITLES.length; i++) {
                Fragment fragment = mFragmentManager.findFragmentByTag(FRAGMENT_TAG + i);
                if (fragment != null && !fragment.isHidden()) {
                    mCurrentIndex = i;
                    // Only recolours: onShow and onTabChanged are not called for a restored tab.
                    updateTabViews();
                    return;
                }
            }
        }
        // Also reached when the saved state holds no visible page.
        changeTabByIndex(TAB_RECOMMEND);
    }

    public void changeTabByIndex(int index) {
        // Repeated taps on the current tab do nothing; tab 2 never becomes current, so its menu
        // opens on every tap.
        if (index == mCurrentIndex) {
            return;
        }
        // The listener's veto is checked before any change, including before the messages menu
        // opens.
        if (mTabListener != null && !mTabListener.beforeTabChanged(index)) {
            return;
        }
        if (index == TAB_MESSAGE) {
            // Opening the menu counts as seeing system messages, so the dot goes; the private-chat
            // count stays.
            viewMessageDot.setVisibility(GONE);
            showMessageMenu();
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // createFragment only returns MainTabFragment subclasses, whose onHide and onShow hooks
        // are called here.
        MainTabFragment current = mCurrentIndex < 0 ? null
                : (MainTabFragment) mFragmentManager.findFragmentByTag(FRAGMENT_TAG + mCurrentIndex);
        if (current != null) {
            transaction.hide(current);
            // onHide runs before the commit, and the next page's onShow runs after it.
            current.onHide();
        }
        MainTabFragment next = (MainTabFragment) mFragmentManager.findFragmentByTag(FRAGMENT_TAG + index);
        // A page is created once and only hidden afterwards, so each tab keeps its state across
        // switches.
        boolean isNew = next == null;
        if (isNew) {
            next = createFragment(index);
            transaction.add(mContainerId, next, FRAGMENT_TAG + index);
        } else {
            transaction.show(next);
        }
        // Committed synchronously so the next tag lookup finds the page; allowing state loss keeps
        // a switch after the state is saved from throwing.
        transaction.commitNowAllowingStateLoss();
        mCurrentIndex = index;
        updateTabViews();
        // A new page loads through its own lifecycle; a page shown again refreshes in onShow.
        if (!isNew) {
            next.onShow();
        }
        if (mTabListener != null) {
            mTabListener.onTabChanged(index);
        }
    }

    private MainTabFragment createFragment(int index) {
        // Any other index, in practice 0, gives the recommend page; index 2 never gets this far.
        switch (index) {
            case TAB_CHANNEL:
                return new ChannelFragment();
            case TAB_MINE:
                return new MyProfileFragment();
            default:
                return new RecommendFragment();
        }
    }

    private void updateTabViews() {
        for (int i = 0; i < mTabViews.length; i++) {
            mTabViews[i].setTextColor(i == mCurrentIndex ? COLOR_SELECTED : COLOR_NORMAL);
            mTabViews[i].setSelected(i == mCurrentIndex);
        }
    }

    /**
     * Unread private messages on the messages tab; 0 hides the count.
     */
    /**
     * The messages tab: the system messages, then the interaction messages of each type
     * (InteractMsgListActivity's types 1, 2, 3 and 5).
     */
    private void showMessageMenu() {
        PopupMenu menu = new PopupMenu(getContext(), mTabViews[TAB_MESSAGE]);
        // Id 0 is reserved for system messages, so the interaction types start at 1.
        menu.getMenu().add(0, 0, 0, "系统消息");
        String[] titles = {"点亮", "粉丝", "回复", "", "通知"};
        // The item id is the type number, so the click listener passes it straight on; an empty
        // title marks a skipped type.
        for (int type = 1; type <= titles.length; type++) {
            if (!titles[type - 1].isEmpty()) {
                menu.getMenu().add(0, type, type, titles[type - 1]);
            }
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 0) {
                    Navigator.getInstance().gotoSysMsgList(getContext());
                } else {
                    Navigator.getInstance().gotoInteractMsgList(getContext(), item.getItemId());
                }
                return true;
            }
        });
        menu.show();
    }

    public void showMessageRemindForPrivateChat(int count) {
        // Large counts are capped in the text, e.g. 150 shows "99+", while zero or a negative
        // count hides the badge.
        tvMessageCount.setText(count > 99 ? "99+" : String.valueOf(count));
        tvMessageCount.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    /**
     * A dot on the messages tab for new system messages, until the tab is opened.
     */
    public void showMessageRemindForSysMsg() {
        viewMessageDot.setVisibility(VISIBLE);
    }

    public void showOrHideMineTip(boolean show) {
        viewMineDot.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Clears the reminders and leaves the profile tab for tab 0.
     */
    public void onLogout() {
        showMessageRemindForPrivateChat(0);
        viewMessageDot.setVisibility(GONE);
        viewMineDot.setVisibility(GONE);
        // Leaves the profile page when the user logs out while on it; as with any switch,
        // beforeTabChanged can still refuse the change.
        if (mCurrentIndex == TAB_MINE) {
            changeTabByIndex(TAB_RECOMMEND);
        }
    }
}
