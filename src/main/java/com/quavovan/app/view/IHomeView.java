package com.quavovan.app.view;

import com.quavovan.app.data.entity.UserInfoEntity;
import com.quavovan.app.data.entity.task.SignInEntity;

import java.util.List;

public interface IHomeView {

    /**
     * The number of unread private chat messages of the logged-in user.
     */
    void showChatMessageCountView(int count);

    void showSayHelloResultView(List<UserInfoEntity> users);

    void showSignInSuccessView(SignInEntity signInEntity);
}
