/*
 * Draws a voice playback bar in one of two styles and moves a progress marker through 0 to 100. In
 * plain mode a ProgressBar animates to each new value. After useDecor, a skin loaded from image
 * files replaces it, and an indicator image slides by translationX between startPos and endPos.
 * computeDecorParams and onSizeChanged keep that range matched to the view's width. mProgress and
 * mLastProgress are shared by both modes, so each animation starts from the previous target, and
 * clearDecor returns to the style chosen by setType.
 */
package com.quavovan.app.ui.view.custom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavovan.app.R;
import com.quavovan.app.controller.ResourceUtil;
import com.quavovan.app.model.resource.VoiceBarResource;
import com.quavovan.app.util.AndroidUtil;

/**
 * 播放跟进度
 */

public class VoicePlayBar extends FrameLayout {

    /**
     * These are the values of the style attribute read in initViews; any other value is treated as
     * TYPE_SIMPLE.
     */
    public static final int TYPE_SIMPLE = 1;
    public static final int TYPE_WITH_CTRL = 2;
    /**
     * These name the setProgress and setTranslationX setters that the ObjectAnimators drive.
     */
    private static final String PROP_NAME_PROGRESS = "progress";
    private static final String PROP_NAME_TRANSLATIONX = "translationX";
    public long relatedPostId;
    @BindView(R.id.vg_main)
    public ViewGroup vgMain;
    @BindView(R.id.iv_play)
    public ImageView ivPlay;
    @BindView(R.id.iv_loading)
    public ImageView ivLoading;
    @BindView(R.id.iv_indicator)
    public ImageView ivIndicator;
    @BindView(R.id.pb_play)
    public ProgressBar pbPlay;
    private Context mContext;
    private boolean isUsingDecor = false;
    private int mType = TYPE_SIMPLE;
    /**
     * Left insets in pixels, set in initViews to 4 dp and 32 dp; the one for the current type is
     * both the bar's left margin and the start of the indicator's travel.
     */
    private int smallMargin = 0;
    private int largeMargin = 0;
    /**
     * The pixel range of the indicator's travel; endPos leaves room for the indicator's own width
     * plus the small margin on the right.
     */
    private int startPos = 0;
    private int endPos = 0;
    private int indicatorWidth = 0;
    /**
     * The id of the resource whose drawables are loaded; clearDecor resets it to 0 so that the
     * next useDecor reloads.
     */
    private long currentResId = 0;
    private Drawable bmBarBg = null;
    private Drawable bmActionPlay = null;
    private Drawable bmActionStop = null;
    private Drawable bmIndicator = null;
    /**
     * The last requested progress and the one before it; animations run from mLastProgress to
     * mProgress.
     */
    private int mProgress = 0;
    private int mLastProgress = 0;
    private ObjectAnimator pbAnimation = null;
    private ObjectAnimator indicatorAnimation = null;

    public VoicePlayBar(@NonNull Context context) {
        super(context);
        mContext = context;
        initViews(context, null);
    }

    public VoicePlayBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews(context, attrs);
    }

    public VoicePlayBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews(context, attrs);
    }

    @RequiresApi(api = 21)
    public VoicePlayBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initViews(context, attrs);
    }

    private void initViews(Context context, @Nullable AttributeSet attrs) {
        // Inflating with this as root attaches the layout's children directly to the bar; the
        // margins must be computed before setType, which applies them.
        View rootView = inflate(getContext(), R.layout.view_voice_play_bar, this);
        ButterKnife.bind(this, rootView);

        smallMargin = AndroidUtil.dipToPx(mContext, 4);
        largeMargin = AndroidUtil.dipToPx(mContext, 32);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoicePlayBar);
        // Reads the first attribute of the VoicePlayBar styleable and defaults to simple mode;
        // attrs is null for a bar created in code.
        mType = typedArray.getInteger(0, TYPE_SIMPLE);
        typedArray.recycle();
        setType(mType);
    }

    /**
     * Any value other than TYPE_WITH_CTRL ends in simple mode, and mType is rewritten to the mode
     * applied. In both modes the indicator is hidden and the ProgressBar shown; only the
     * background, the play icon and the left margin differ.
     */
    private void setType(int type) {
        switch (type) {
            case TYPE_WITH_CTRL:
                mType = type;
                vgMain.setBackgroundResource(R.drawable.bg_post_play_bar);
                ivPlay.setVisibility(VISIBLE);
                ivLoading.setVisibility(GONE);
                ivIndicator.setVisibility(GONE);
                pbPlay.setVisibility(VISIBLE);

                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pbPlay.getLayoutParams();
                lp.leftMargin = largeMargin;
                pbPlay.setLayoutParams(lp);
                break;
            case TYPE_SIMPLE:
            default:
                mType = TYPE_SIMPLE;
                vgMain.setBackground(null);
                ivPlay.setVisibility(GONE);
                ivLoading.setVisibility(GONE);
                ivIndicator.setVisibility(GONE);
                pbPlay.setVisibility(VISIBLE);

                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) pbPlay.getLayoutParams();
                lp2.leftMargin = smallMargin;
                pbPlay.setLayoutParams(lp2);
                break;
        }
    }

    public void computeDecorParams(VoiceBarResource voiceBarResource) {
        float ratio = 1;
        // ratio is width over height, capped at 10 and left at 1 when either size is not positive;
        // for example, 60 by 20 gives 3, and 300 by 20 gives 10.
        if (voiceBarResource.indicatorWidth > 0 && voiceBarResource.indicatorHeight > 0) {
            ratio = Math.min(10, voiceBarResource.indicatorWidth / voiceBarResource.indicatorHeight);
        }
        // 最大10:1
        indicatorWidth = AndroidUtil.dipToPx(mContext, 24);
        // For example, at 2 px per dp the base of 24 dp is 48 px, and a ratio of 3 makes it 144
        // px.
        indicatorWidth = (int) ((float) indicatorWidth * ratio);
        // Uses the current width, which is 0 before layout and then gives a negative end until
        // onSizeChanged recomputes it; for example, width 600, indicator 144 and margin 8 give
        // 448.
        endPos = this.getWidth() - indicatorWidth - smallMargin;
        if (mType == TYPE_WITH_CTRL) {
            startPos = largeMargin;
        } else {
            startPos = smallMargin;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps endPos in line with the new width, using the indicatorWidth from the last
        // computeDecorParams call, or 0 if there was none.
        endPos = w - indicatorWidth - smallMargin;
    }

    public void useDecor(VoiceBarResource voiceBarResource) {
        if (voiceBarResource == null) return;
        isUsingDecor = true;
        computeDecorParams(voiceBarResource);
        // Drawables are reloaded only for a new resource id. createFromPath yields null for a file
        // it cannot decode, and any exception is printed and swallowed, leaving the fields with
        // whatever was assigned before it.
        if (voiceBarResource.id != currentResId) {
            try {
                String bgbarFile = ResourceUtil.getImagePath(voiceBarResource.id, voiceBarResource.imagebg_main);
                String playFile = ResourceUtil.getImagePath(voiceBarResource.id, voiceBarResource.image_play);
                String stopFile = ResourceUtil.getImagePath(voiceBarResource.id, voiceBarResource.image_stop);
                String indicatorFile = ResourceUtil.getImagePath(voiceBarResource.id, voiceBarResource.imageMove_main);
                bmBarBg = Drawable.createFromPath(bgbarFile);
                bmActionPlay = Drawable.createFromPath(playFile);
                bmActionStop = Drawable.createFromPath(stopFile);
                bmIndicator = Drawable.createFromPath(indicatorFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        currentResId = voiceBarResource.id;

        // 更换
        vgMain.setBackground(bmBarBg);
        // In decor mode the ProgressBar is hidden and the indicator image takes its place.
        pbPlay.setVisibility(GONE);
        ivIndicator.setVisibility(VISIBLE);
        ivIndicator.setImageDrawable(bmIndicator);
    }

    public void clearDecor() {
        isUsingDecor = false;
        currentResId = 0;
        // 更换回来
        if (mType == TYPE_WITH_CTRL) {
            vgMain.setBackgroundResource(R.drawable.bg_post_play_bar);
        } else {
            vgMain.setBackground(null);
        }
        pbPlay.setVisibility(VISIBLE);
        ivIndicator.setVisibility(GONE);
        ivIndicator.setImageBitmap(null);
    }

    /**
     * Shows the stop image while playing and the play image otherwise, taken from the decor set
     * when in decor mode.
     */
    public void setPlayImg(boolean isPlaying) {
        if (isUsingDecor) {
            ivPlay.setImageDrawable(isPlaying ? bmActionStop : bmActionPlay);
        } else {
            ivPlay.setImageResource(isPlaying ? R.drawable.post_sub_pause : R.drawable.post_sub_play);
        }
    }

    /**
     * 进度：[0, 100]
     */
    public void setProgress(int progress) {
        // Both paths share mProgress, so switching modes during playback starts the next animation
        // from the value last set in the other mode.
        if (isUsingDecor) {
            toIndicatorProgress(progress);
        } else {
            toProgress(progress);
        }
    }

    private void toProgress(int pos) {
        // Negative values clamp to 0, and values above 100 are not clamped here.
        int targetProgress = Math.max(0, pos);
        if (pbAnimation != null && pbAnimation.isRunning()) {
            // The new animation starts from the last target value, not from where the cancelled
            // one stopped.
            pbAnimation.cancel();
        }
        // Zero resets both values and sets the bar directly, without animation.
        if (targetProgress == 0) {
            mLastProgress = 0;
            mProgress = 0;
            pbPlay.setProgress(0);
            return;
        }

        // For example, after a call with 30, setProgress(50) animates from 30 to 50 over 200 ms.
        mLastProgress = mProgress;
        mProgress = targetProgress;
        // One animator is created lazily and then reused, with only its values replaced.
        if (pbAnimation == null) {
            pbAnimation = ObjectAnimator.ofInt(pbPlay, PROP_NAME_PROGRESS, mLastProgress, mProgress);
            pbAnimation.setDuration(200);
            pbAnimation.setInterpolator(new LinearInterpolator());
        } else {
            pbAnimation.setIntValues(mLastProgress, mProgress);
        }
        pbAnimation.start();
    }

    private void toIndicatorProgress(int pos) {
        int targetProgress = Math.max(0, pos);
        if (indicatorAnimation != null && indicatorAnimation.isRunning()) {
            indicatorAnimation.cancel();
        }
        if (targetProgress == 0) {
            mLastProgress = 0;
            mProgress = 0;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivIndicator.getLayoutParams();
            // This zero path is the only place that sets the indicator's left margin to startPos;
            // other values move it by translation from there.
            lp.leftMargin = startPos;
            ivIndicator.setLayoutParams(lp);
            ivIndicator.setTranslationX(0f);
            return;
        }

        mLastProgress = mProgress;
        mProgress = targetProgress;
        // The travel width in pixels; for example, startPos 8 and endPos 448 give 440, so going
        // from 25 to 50 animates translationX from 110 to 220.
        float widthPerCall = (endPos - startPos) * 1f;
        float startTransX = widthPerCall * mLastProgress / 100f;
        float endTransX = widthPerCall * mProgress / 100f;
        if (indicatorAnimation == null) {
            indicatorAnimation = ObjectAnimator.ofFloat(ivIndicator, PROP_NAME_TRANSLATIONX, startTransX, endTransX);
            indicatorAnimation.setDuration(200);
            indicatorAnimation.setInterpolator(new LinearInterpolator());
        } else {
            indicatorAnimation.setFloatValues(startTransX, endTransX);
        }
        indicatorAnimation.start();
    }
}
