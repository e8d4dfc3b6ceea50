/*
 * Static factory that builds the presenters for the app's screens. Each method takes the view
 * interface that its presenter works with, or a Context in one case, and returns the result of
 * calling that presenter's constructor with it. No instance is cached, so every call yields a new
 * presenter, which the caller then owns. Nothing is checked before the argument is passed on, so
 * any null handling rests with the presenter's own constructor.
 */
package com.quavovan.app.presentation;

import android.content.Context;

import com.quavovan.app.presentation.presenter.ADPresenter;
import com.quavovan.app.presentation.presenter.AccountSettingPresenter;
import com.quavovan.app.presentation.presenter.BindMobilePresenter;
import com.quavovan.app.presentation.presenter.ChannelPostPresenter;
import com.quavovan.app.presentation.presenter.EditAvatarPresenter;
import com.quavovan.app.presentation.presenter.FollowPresenter;
import com.quavovan.app.presentation.presenter.ForgetPasswordPresenter;
import com.quavovan.app.presentation.presenter.GiftPresenter;
import com.quavovan.app.presentation.presenter.HomePresenter;
import com.quavovan.app.presentation.presenter.InteractMessagePresenter;
import com.quavovan.app.presentation.presenter.LoginPresenter;
import com.quavovan.app.presentation.presenter.PhotoPresenter;
import com.quavovan.app.presentation.presenter.PrivateChatPresenter;
import com.quavovan.app.presentation.presenter.RegisterInputUserInfoPresenter;
import com.quavovan.app.presentation.presenter.RegisterPresenter;
import com.quavovan.app.presentation.presenter.ReportPresenter;
import com.quavovan.app.presentation.presenter.SettingPresenter;
import com.quavovan.app.presentation.presenter.SquareSearchPresenter;
import com.quavovan.app.presentation.presenter.SysMessagePresenter;
import com.quavovan.app.presentation.presenter.UserPagePresenter;
import com.quavovan.app.presentation.presenter.UserPresenter;
import com.quavovan.app.presentation.presenter.VideoPresenter;
import com.quavovan.app.presentation.presenter.ViewUserPhotoPresenter;
import com.quavovan.app.presentation.presenter.WithDrawPresenter;
import com.quavovan.app.view.IADView;
import com.quavovan.app.view.IBindMobileView;
import com.quavovan.app.view.IChannelPostView;
import com.quavovan.app.view.IFollowView;
import com.quavovan.app.view.IForgetPasswordView;
import com.quavovan.app.view.IGiftView;
import com.quavovan.app.view.IHomeView;
import com.quavovan.app.view.ILoginView;
import com.quavovan.app.view.IPhotoView;
import com.quavovan.app.view.IPrivateChatView;
import com.quavovan.app.view.IRegisterUserInfoView;
import com.quavovan.app.view.IRegisterView;
import com.quavovan.app.view.IReportView;
import com.quavovan.app.view.ISettingView;
import com.quavovan.app.view.ISysMessageView;
import com.quavovan.app.view.IUserIconView;
import com.quavovan.app.view.IUserPageView;
import com.quavovan.app.view.IUserView;
import com.quavovan.app.view.IVideoView;
import com.quavovan.app.view.IViewUserPhotoView;
import com.quavovan.app.view.IWithDrawView;
import com.quavovan.app.view.UICallBackView;

public class PresenterFactory {

    /**
     * Takes the general UICallBackView rather than a screen-specific view interface. Storing the
     * new presenter in a local before returning it behaves the same as the direct return used by
     * the other methods.
     */
    public static AccountSettingPresenter createAccountSettingPresenter(UICallBackView view)
    {
        AccountSettingPresenter accountSettingPresenter = new AccountSettingPresenter(view);
        return accountSettingPresenter;
    }

    public static RegisterPresenter createRegisterPresenter(IRegisterView view){
        return new RegisterPresenter(view);
    }

    public static UserPresenter createUserPresenter(IUserView view) {
        return new UserPresenter(view);
    }

    public static WithDrawPresenter createWithDrawPresenter(IWithDrawView view) {
        return new WithDrawPresenter(view);
    }

    /**
     * The method name is spelled Preseter, and callers must use that spelling; it still builds a
     * FollowPresenter.
     */
    public static FollowPresenter createFollowPreseter(IFollowView view) {
        return new FollowPresenter(view);
    }

    public static BindMobilePresenter createBindMobilePresenter(IBindMobileView view) {
        return new BindMobilePresenter(view);
    }

    public static ADPresenter createADPresenter(IADView view) {
        return new ADPresenter(view);
    }

    /**
     * The view parameter is IUserIconView, so the method and presenter names do not match the view
     * interface that must be passed.
     */
    public static EditAvatarPresenter createEditAvatarPresenter(IUserIconView view){
        return new EditAvatarPresenter(view);
    }

    /**
     * Takes an Android Context instead of a view interface, so the caller hands over a context and
     * no view callback.
     */
    public static SquareSearchPresenter createSquareSearchPresenter(Context context) {
        return new SquareSearchPresenter(context);
    }


    public static ReportPresenter createReportPresenter(IReportView view) {
        return new ReportPresenter(view);
    }

    public static ChannelPostPresenter createChannelPostPresenter(IChannelPostView view) {
        return new ChannelPostPresenter(view);
    }

    public static UserPagePresenter createUserPagePresenter(IUserPageView view) {
        return new UserPagePresenter(view);
    }

    /**
     * Named for stories, but it returns a VideoPresenter bound to an IVideoView. Search for this
     * name, not a video-named one, when tracing where video presenters are made.
     */
    public static VideoPresenter createStoryPresenter(IVideoView view) {   return new VideoPresenter(view);  }

    public static PrivateChatPresenter createPrivateChatPresenter(IPrivateChatView view) {
        return new PrivateChatPresenter(view);
    }

    public static ViewUserPhotoPresenter createViewUserPhotoPresenter(IViewUserPhotoView view) {
        return new ViewUserPhotoPresenter(view);
    }

    public static PhotoPresenter createPhotoPresenter(IPhotoView view) {
        return new PhotoPresenter(view);
    }

    public static HomePresenter createHomePresenter(IHomeView view) {
        return new HomePresenter(view);
    }


    /**
     * The user-info step of registration takes IRegisterUserInfoView, while RegisterPresenter
     * above takes IRegisterView, so the two steps need different view implementations.
     */
    public static RegisterInputUserInfoPresenter createRegisterInputUserInfoPresenter(IRegisterUserInfoView view) {
        return new RegisterInputUserInfoPresenter(view);
    }

    public static LoginPresenter createLoginPresenter(ILoginView view) {
        return new LoginPresenter(view);
    }

    public static SettingPresenter createSettingPresenter(ISettingView view) {
        return new SettingPresenter(view);
    }

    public static ForgetPasswordPresenter createForgetPasswordPresenter(IForgetPasswordView view) {
        return new ForgetPasswordPresenter(view);
    }

    public static GiftPresenter createGiftPresenter(IGiftView view) {
        return new GiftPresenter(view);
    }

    public static SysMessagePresenter createSysMessagePresenter(ISysMessageView view) {
        return new SysMessagePresenter(view);
    }

    /**
     * Shares the ISysMessageView interface with SysMessagePresenter, so one view implementation
     * can back both. The category is forwarded unchanged, and this factory does not check its
     * range.
     */
    public static InteractMessagePresenter createInteractMessagePresenter(ISysMessageView view, int category) {
        return new InteractMessagePresenter(view, category);
    }

}
