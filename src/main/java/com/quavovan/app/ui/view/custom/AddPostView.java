/*
 * A panel offering photo and video choices for a new post, whose inner container animates in and
 * out. Every constructor calls initView, which inflates the layout, binds the views and loads both
 * animations. setVisibility is overridden: showing plays the in animation, and hiding plays the
 * out animation, whose end listener applies the real GONE. Taps on the panel itself hide it, and
 * taps on the two buttons go to the OnAddPostListener.
 */
package com.quavovan.app.ui.view.custom;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovan.app.R;

public class AddPostView extends LinearLayout{


    @BindView(R.id.post_container)
    View mPostContainerView;
    private Animation mInAnim;
    private Animation mOutAnim;

    public AddPostView(Context context){
        super(context);
        initView();
    }

    public AddPostView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AddPostView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AddPostView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView(){
        // Inflates into this view, so ButterKnife.bind(this) on the next line can find
        // post_container among its children.
        inflate(getContext(), R.layout.view_add_post,this);
        ButterKnife.bind(this);

        // A click on the panel goes through the overridden setVisibility, so the panel animates
        // out instead of vanishing at once.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
            }
        });

        mInAnim = AnimationUtils.loadAnimation(getContext(),R.anim.add_post_in);

        mOutAnim= AnimationUtils.loadAnimation(getContext(),R.anim.add_post_out);
        mOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Calls the LinearLayout version directly, because calling this class's
                // setVisibility here would restart the out animation and loop.
                AddPostView.super.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        // Showing sets VISIBLE first so the in animation can be seen. Any other value, including
        // INVISIBLE, ends as GONE when the out animation finishes.
        if ( visibility == View.VISIBLE ) {
            super.setVisibility(View.VISIBLE);
            mPostContainerView.startAnimation(mInAnim);
        } else {
            // The panel stays visible until the out animation ends.
            mPostContainerView.startAnimation(mOutAnim);
        }
    }

    @OnClick(R.id.add_photo)
    void onClickAddPhoto(){
        // With no listener set, the tap is ignored and the panel stays open.
        if(mOnAddPostListener!=null){
            mOnAddPostListener.onClickPhoto();
        }
    }

    @OnClick(R.id.add_video)
    void onClickAddVideo(){
        if(mOnAddPostListener!=null){
            mOnAddPostListener.onClickVideo();
        }
    }

    public interface OnAddPostListener{
        public void onClickPhoto();
        public void onClickVideo();
    }
    private OnAddPostListener mOnAddPostListener;

    public void setOnAddPostListener(OnAddPostListener listener){
        mOnAddPostListener=listener;
    }
}
