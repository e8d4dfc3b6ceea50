package com.quavovan.app.ui.activity.live.view;

import com.quavovan.app.data.entity.GiftDonationEntity;
import com.quavovan.app.data.entity.UserSimpleInfoEntity;
import com.quavovan.app.data.entity.UserSomeInfoEntity;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.data.entity.live.LiveOverResultEntity;
import com.quavovan.app.data.entity.live.LiveQuitResultEntity;
import com.quavovan.app.data.entity.live.LiveResultEntity;
import com.quavovan.app.data.entity.live.RoomActStatusEntity;
import com.quavovan.app.data.entity.live.RoomResultEntity;
import com.quavovan.app.util.ToastUtils;

import java.util.List;

/**
 * Every callback is a no-op except showError. Extend this class and override only the callbacks a
 * screen needs.
 */
public class LiveVoiceViewImpl implements ILiveVoiceView  {
    @Override
    public void showError(final long errorCode, final String errorMsg) {
        // errorCode is ignored and only the message is toasted. Any exception from the toast is
        // swallowed, so it never reaches the caller.
        try{
            ToastUtils.showToast(errorMsg);

        }catch (Exception e){

        }

    }

    @Override
    public void onError(final String errorMsg) {

    }

    @Override
    public void onEnterRoomSuccess(final RoomResultEntity roomEntity) {

    }

    @Override
    public void onJoinLiveSuccess(final LiveResultEntity liveEntity, final int iagreeResult) {

    }

    /**
     * The interface names this parameter iagreeResult. Here it is named errorCode, but it is the
     * same int.
     */
    @Override
    public void onJoinLiveFailure(final long liveId, final int errorCode) {

    }

    @Override
    public void onLiveQuit(final long liveId, final LiveQuitResultEntity result) {

    }

    @Override
    public void onRoomQuit(final long liveId) {

    }

    @Override
    public void onLiveOver(final LiveOverResultEntity liveOverEntity) {

    }

    @Override
    public void onCreateLiveSuccess(final LiveResultEntity liveEntity) {

    }

    @Override
    public void onAddFollow(final long liveId) {

    }

    @Override
    public void showRoomRelatedPosts(final List<PostEntity> relatedPosts, final boolean refresh, final boolean more) {

    }

    @Override
    public void showInputComment(final String contentHint) {

    }

    @Override
    public void showDoudou(final long liveId) {

    }

    @Override
    public void showUserSimpleInfo(final UserSomeInfoEntity userEntity) {

    }

    @Override
    public void showRoomActTmpls(final List<RoomActStatusEntity> infoList) {

    }

    @Override
    public void showRoomMembers(final List<UserSimpleInfoEntity> memberList) {

    }

    @Override
    public void onDonateGift(final GiftDonationEntity giftDonationEntity) {

    }

    @Override
    public void onFollowStatus(long liveId, Boolean isFollow) {

    }

}
