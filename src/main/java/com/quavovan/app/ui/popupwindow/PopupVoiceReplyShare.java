/*
 * Shows a frameless popup offering to share a post to the WEIXIN or WEIXIN_CIRCLE targets, or to
 * close. The caller opens it with show, supplying the post and an ActionListener. The two share
 * taps pass the platform constant and the post to that listener, which performs the share, while
 * the close taps dismiss the popup. The post and the listener are held only in fields, not in
 * arguments.
 */
package com.quavovan.app.ui.popupwindow;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class PopupVoiceReplyShare extends DialogFragment {

    private ActionListener mListener;
    private PostEntity postEntity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.popup_voice_reply_share, container);

        ButterKnife.bind(this, v);

        // The transparent background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));


        return v;
    }


    @Override
    public void onResume() {
        super.onResume();

        // The animation style is set on resume, when the dialog's window exists; the null check
        // covers a dialog that has no window.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.animationDialog);
        }
    }

    @OnClick({R.id.iv_close,R.id.vg_main})
    public void onClickClose(){
        dismiss();
    }

    @OnClick(R.id.iv_wechat)
    public void onClickShareWechat(){
        // Without a listener the tap does nothing. Either way the popup stays open, because
        // neither share handler dismisses it.
        if(mListener!=null){
            mListener.doShare(SHARE_MEDIA.WEIXIN,postEntity);
        }
    }

    @OnClick(R.id.iv_wechat_circle)
    public void onClickShareWechatCircle(){
        if(mListener!=null){
            mListener.doShare(SHARE_MEDIA.WEIXIN_CIRCLE,postEntity);
        }
    }

    /**
     * The share handlers need both the listener and the post set here before they can do anything.
     */
    public void show(FragmentActivity parent, PostEntity entity, ActionListener listener){
        mListener = listener;
        postEntity = entity;
        super.show(parent.getSupportFragmentManager(),"option");
    }

    public interface ActionListener {
        public void doShare(SHARE_MEDIA platform, PostEntity entity);
    }

}
