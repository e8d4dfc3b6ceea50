/*
 * Follow list callbacks: a page of users with an isRefresh flag, the end of the list, or an error.
 */
package com.quavovan.app.view;

import com.quavovan.app.data.entity.UserInfoEntity;

import java.util.List;

public interface IFollowView {

    void showFollowList(List<UserInfoEntity> users, boolean isRefresh);

    void showNoMore();

    void showError(int errorCode, String errorMsg);
}
