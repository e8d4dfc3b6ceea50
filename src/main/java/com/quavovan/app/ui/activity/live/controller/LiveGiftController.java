/*
 * Drives gift giving in a live voice room: a donate dialog whose gift list is fetched on demand,
 * donate and recharge actions handed to the presenter and navigator, and incoming gift messages
 * shown as sliding banners. init must run first; it builds the dialog and two banner slots from
 * the view holder. Incoming donations go to GiftShowHelper, which plays each one on a free slot or
 * queues it, and each slot's animation end pulls the next queued donation. Each GiftNotifyItem
 * owns one sequential in, pulse and out animation over its own views.
 */
package com.quavovan.app.ui.activity.live.controller;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovan.app.R;
import com.quavovan.app.common.util.ObjectCopyUtil;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.GiftEntity;
import com.quavovan.app.data.entity.GiftListResultEntity;
import com.quavovan.app.data.entity.UserSimpleInfoEntity;
import com.quavovan.app.live.LiveLogic;
import com.quavovan.app.live.LiveVoicePresenter;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.message.entity.live.LiveGiftDonateMsg;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.activity.live.LiveVoiceViewHolder;
import com.quavovan.app.ui.activity.live.dialog.LiveGiftDonateDialog;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.image.ImageViewUtils;
import com.quavovan.app.vo.GiftDonationVO;
import com.quavovan.app.vo.GiftVO;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 直播间送礼物：dialog弹窗；弹幕提示。
 */
public class LiveGiftController {

    private static final String LOG_TAG = "[LiveGiftController] ";

    private Activity mActivity;
    private LiveVoiceViewHolder mViewHolder;
    private LiveVoicePresenter mPresenter;

    /**
     * Holds the last wealth passed to setWealth and is forwarded to the recharge screen; it stays
     * 0 until setWealth is called.
     */
    private long money;
    private LiveGiftDonateDialog mGiftDonateDialog;
    private GiftShowHelper mGiftShowHelper;

    private LiveLogic mLiveLogic;
    /**
     * Set only after a non-null list arrives, so an error or a null result makes the next
     * showDialog request the list again.
     */
    private boolean hasInitGiftList = false;

    public LiveGiftController(LiveVoiceViewHolder viewHolder, LiveVoicePresenter presenter) {
        mViewHolder = viewHolder;
        mPresenter = presenter;
    }

    /**
     * mActivity is set before the slots are built, because each GiftNotifyItem inflates its layout
     * from it.
     */
    public void init(Activity activity) {
        this.mActivity = activity;
        mLiveLogic = LogicFactory.getLiveLogic(mActivity);

        mGiftDonateDialog = new LiveGiftDonateDialog(mActivity);
        mGiftDonateDialog.setActionListener(mGiftDonateDialogActionListener);

        mGiftShowHelper = new GiftShowHelper();

        mGiftShowHelper.addItem(new GiftNotifyItem(mViewHolder.rlGiftShow1));
        mGiftShowHelper.addItem(new GiftNotifyItem(mViewHolder.rlGiftShow2));
    }

    public void showDialog(Integer receiverUid) {
        // The dialog is shown at once without waiting; the list fills in through resetView when
        // the request returns. Opening the dialog again before the first reply sends another
        // request, since the flag is set only on success.
        if (!hasInitGiftList) {
            mLiveLogic.getGiftList(new LogicCallback<GiftListResultEntity>() {
                @Override
                public void onFinish(GiftListResultEntity result) {
                    onGiftListLoaded(result);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    ToastUtils.showToast(mActivity, R.string.live_tips_fail_get_gift_list);
                }

                public void onGiftListLoaded(GiftListResultEntity result) {
                    if (result == null || result.list == null) {
                        return;
                    }
                    hasInitGiftList = true;

                    List<GiftVO> giftList = new ArrayList<>();
                    for (GiftEntity entity : result.list) {
                        GiftVO vo = ObjectCopyUtil.copyObject(entity, GiftVO.class);
                        giftList.add(vo);
                    }
                    mGiftDonateDialog.resetView(mActivity, giftList);
                }
            });
        }
        List<UserSimpleInfoEntity> onlineUserList = mPresenter.getOnlineUsers();
        mGiftDonateDialog.show(onlineUserList, receiverUid);
    }

    public boolean isShowingDialog() {
        return mGiftDonateDialog.isShowing();
    }

    public void hideDialog() {
        mGiftDonateDialog.hide();
    }

    public void setWealth(long wealth) {
        mGiftDonateDialog.setMoney(wealth);
        money = wealth;
    }

    public void onMessage(LiveGiftDonateMsg msg) {
        Logger.d2(LOG_TAG, "[onMessage] msg=" + msg);
        // Messages missing a live id or sender uid, or meant for another live room, are dropped
        // before any UI or income change.
        if (msg == null || msg.liveId == 0 || msg.uid == 0) {
            Logger.d2(LOG_TAG, "[onMessage] LiveGiftDonateMsg is not valid");
            return;
        }
        if (mPresenter.getLiveId() != msg.liveId) {
            Logger.d2(LOG_TAG, "[onMessage] live id is not the same!");
            return;
        }

        GiftDonationVO donation = new GiftDonationVO();
        donation.donatorUid = msg.uid;
        donation.donatorNickName = msg.nickName;
        donation.receiverNickName = msg.receiverNickName;
        donation.giftImgUrl = msg.giftImgUrl;
        // Zero makes showDonation clear the large image, so banners built from messages never show
        // a time badge.
        donation.giftExpendTime = 0;
        donation.giftName = msg.giftName;
        donation.num = (int) msg.giftCount;
        mGiftShowHelper.showDonation(donation);

        // Income is added even when the banner is only queued, so the total updates before the
        // banner appears.
        mPresenter.roomInfo.addHostIncome(msg.otherIncome);
        mViewHolder.updateHostIncome();
    }

    LiveGiftDonateDialog.ActionListener mGiftDonateDialogActionListener = new LiveGiftDonateDialog.ActionListener() {

        @Override
        public void doRecharge() {

            Navigator.getInstance().gotoWalletRecharge(mActivity, money);
        }

        @Override
        public void doHide() {
            // do nothing
        }

        @Override
        public void doDonate(long receiverUid, GiftVO gift, int num) {
            // Non-positive receiver uids are ignored; otherwise the donation goes to the presenter
            // with the room's live id and the gift id narrowed to int.
            if (receiverUid <= 0) {  // no operation
                return;
            }
            long liveId = mPresenter.getLiveId();
            mPresenter.executeDonateGift(liveId, receiverUid, (int) gift.id, num, 1);
        }
    };

    //region gift show >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    class GiftShowHelper {
        /**
         * Holds the banner slots in round-robin order, a FIFO of donations waiting for a free
         * slot, and a Handler tied to the looper of the thread that creates the helper, which is
         * init's thread.
         */
        private List<GiftNotifyItem> items = new ArrayList<GiftNotifyItem>();
        private Queue<GiftDonationVO> pendingDonations = new LinkedList<GiftDonationVO>();
        private Handler handler = new Handler();
        /**
         * Round-robin cursor; it may run past the end of the list and is wrapped with modulo
         * before each use.
         */
        int nextIndex = 0;

        public void addItem(GiftNotifyItem item) {
            // Items without an animation are skipped, since such a slot could never report ready
            // and would never play.
            if (item == null || item.animatorSet == null) {
                return;
            }
            // Listening on the slot's whole animation lets each finished banner pull the next
            // queued donation.
            item.animatorSet.addListener(animatorListener);
            items.add(item);
        }

        public void showDonation(GiftDonationVO donation) {
            // nextItem returns only a slot whose animation is not running. Donations are queued
            // while every slot is busy or no slot exists.
            GiftNotifyItem item = nextItem();
            if (item != null) {
                item.showDonation(donation);
                item.playAnimation();
            } else {
                pendingDonations.offer(donation);
            }
        }

        /**
         * Scans at most one full round, starting at the cursor, and returns the first slot that is
         * not animating. Example with two slots and the cursor at 1: a busy slot 1 moves the
         * cursor to 2, then 2 % 2 picks slot 0. If slot 0 is ready it is returned and the cursor
         * ends at 1, so the next search starts at slot 1.
         */
        private GiftNotifyItem nextItem() {
            if (items.size() == 0) {
                return null;
            }
            for (int i = 0; i < items.size(); i++) {
                nextIndex = nextIndex % items.size();
                GiftNotifyItem item = items.get(nextIndex);
                nextIndex++;
                if (item.isAnimationReady()) {
                    return item;
                }
            }
            return null;
        }

        Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                playNextPending();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        };

        /**
         * Plays at most one queued donation per call. The head is only peeked until a slot is
         * found, so arrival order holds. With no free slot, the method re-runs itself on the UI
         * thread after 500 ms and keeps retrying while the queue is non-empty.
         */
        public void playNextPending() {
            if (pendingDonations.size() == 0) {
                return;
            }
            GiftDonationVO donation = pendingDonations.peek();
            GiftNotifyItem item = nextItem();
            if (item != null) {
                pendingDonations.remove(donation);
                item.showDonation(donation);
                item.playAnimation();
            } else {
                //delay
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                playNextPending();
                            }
                        });
                    }
                }, 500);
            }
        }
    }

    class GiftNotifyItem {
        private static final String DONATE_LABEL = "送";
        private static final String TIMES_SIGN = "×";

        public RelativeLayout container;

        private RelativeLayout imageLayout;
        private RelativeLayout textLayout;

        private TextView donatorText;
        private TextView receiverText;
        private TextView countText;
        private ImageView giftImage;
        private ImageView largeGiftImage;

        public AnimatorSet animatorSet;

        /**
         * Gift count of the shown donation; above 1, it turns on the count label and the pulse.
         */
        private int count = 0;

        public GiftNotifyItem(RelativeLayout container) {
            this.container = container;

            LayoutInflater inflater = mActivity.getLayoutInflater();
            // With a parent given, inflate attaches the layout to the container and returns the
            // container, so the lookups below search it.
            View contentView = inflater.inflate(R.layout.layout_live_gift_notify_item, this.container);

            textLayout = (RelativeLayout) contentView.findViewById(R.id.layout_notify_text);
            imageLayout = (RelativeLayout) contentView.findViewById(R.id.layout_notify_img);
            donatorText = (TextView) contentView.findViewById(R.id.tv_notify_donator);
            receiverText = (TextView) contentView.findViewById(R.id.tv_notify_receiver);
            countText = (TextView) contentView.findViewById(R.id.tv_count);
            giftImage = (ImageView) contentView.findViewById(R.id.iv_notify_gift_image);
            largeGiftImage = (ImageView) contentView.findViewById(R.id.iv_notify_gift_large_image);

            buildAnimations(mActivity);
        }

        /**
         * An AnimatorSet counts as started from start() until it ends, including the 2000 ms pause
         * before sliding out, so a slot stays busy for its whole cycle.
         */
        public boolean isAnimationReady() {
            return animatorSet != null && !animatorSet.isStarted();
        }

        public void playAnimation() {
            if (animatorSet != null) {
                animatorSet.start();
            }
        }

        /**
         * Builds one sequential set: slide in, pulse the count, then slide out after a pause. For
         * a multi-gift donation, the slide-in lasts 500 ms (the longer of its two parts) and the
         * pulse 400 + 300 ms. The slide-out then waits 2000 ms and runs 500 ms, about 3700 ms in
         * all.
         */
        public void buildAnimations(Activity activity) {
            float textInitX = -AndroidUtil.dipToPx(activity, 150);
            float imageStartX = -AndroidUtil.dipToPx(activity, 300);
            // The text starts 150 dp left of its resting place. The image travels from 300 dp left
            // to 100 dp right of its layout position, and back on the way out.
            float imageEndX = AndroidUtil.dipToPx(activity, 100);

            // 1) in
            ObjectAnimator textIn = ObjectAnimator.ofFloat(textLayout, "translationX", textInitX, 0);
            textIn.setInterpolator(new AccelerateInterpolator());
            textIn.setDuration(300);

            ObjectAnimator imageIn = ObjectAnimator.ofFloat(imageLayout, "translationX", imageStartX, imageEndX);
            // The anticipate-overshoot curve makes the image pull back first, then overshoot its
            // end before settling.
            imageIn.setInterpolator(new AnticipateOvershootInterpolator());
            imageIn.setDuration(500);

            AnimatorSet inSet = new AnimatorSet();
            inSet.playTogether(textIn, imageIn);
            inSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The count label appears only after the slide-in, and only for more than one
                    // gift.
                    if (count > 1) {
                        countText.setVisibility(View.VISIBLE);
                    } else {
                        countText.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });

            // 2) pulse
            ObjectAnimator paInc = ObjectAnimator.ofFloat(countText, "textSize", 16.0F, 24.0F);
            paInc.setInterpolator(new AnticipateOvershootInterpolator());
            paInc.setDuration(400);

            ObjectAnimator paDec = ObjectAnimator.ofFloat(countText, "textSize", 24.0F, 16.0F);
            paDec.setInterpolator(new AccelerateInterpolator());
            paDec.setDuration(300);

            AnimatorSet paSet = new AnimatorSet();
            paSet.play(paDec).after(paInc);
            paSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // For a single gift, the pulse is ended as soon as it starts, which skips the
                    // size change.
                    if (count <= 1) {
                        animation.end();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });

            // 3) out
            ObjectAnimator textOut = ObjectAnimator.ofFloat(textLayout, "translationX", 0, textInitX);
            textOut.setInterpolator(new AccelerateInterpolator());
            textOut.setDuration(300);

            ObjectAnimator imageOut = ObjectAnimator.ofFloat(imageLayout, "translationX", imageEndX, imageStartX);
            imageOut.setInterpolator(new AccelerateInterpolator());
            imageOut.setDuration(500);

            AnimatorSet outSet = new AnimatorSet();
            // The delay keeps the banner on screen for 2000 ms before it slides out.
            outSet.setStartDelay(2000);
            outSet.playTogether(textOut, imageOut);
            outSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hidden after the slide-out, so the next donation's label stays hidden until
                    // its own slide-in ends.
                    countText.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });

            // all
            animatorSet = new AnimatorSet();
            // This outer set is the one GiftShowHelper listens to and checks for readiness.
            animatorSet.playSequentially(inSet, paSet, outSet);
        }

        /**
         * The small gift image is only overwritten when a URL is present, so an empty URL leaves
         * the previous donation's image in the reused slot.
         */
        public void showDonation(GiftDonationVO donation) {
            count = donation.num;

            if (!StringUtils.isEmpty(donation.giftImgUrl)) {
                ImageViewUtils.displayImg(donation.giftImgUrl, giftImage);
            }

            if (donation.giftExpendTime > 0) {
                largeGiftImage.setImageResource(getTimeDrawableRes(donation.giftExpendTime));
            } else {
                largeGiftImage.setImageDrawable(null);
            }
            donatorText.setText(StringUtils.toString(donation.donatorNickName));
            // The receiver name, replaced via ensureNotEmpty when empty, is put into a string
            // resource and the result is parsed as HTML, so the resource's markup styles the text.
            Spanned receiverSpanned = Html.fromHtml(mActivity.getString(R.string.live_gift_donate_target_show, StringUtils.ensureNotEmpty(donation.receiverNickName)));
            receiverText.setText(receiverSpanned);
            countText.setText(TIMES_SIGN + donation.num);
        }

        /**
         * Picks a badge by threshold: 90000 is at least 60000 but below 300000, which gives
         * gift_time_60. showDonation only calls this for values above zero, so the 0 returned for
         * negatives is never reached from there.
         */
        private int getTimeDrawableRes(int expendTime) {
            if (expendTime >= 300000) {
                return R.drawable.gift_time_300;
            } else if (expendTime >= 60000) {
                return R.drawable.gift_time_60;
            } else if (expendTime >= 0) {
                return R.drawable.gift_time_30;
            }
            return 0;
        }
    }
    //endregion
}
