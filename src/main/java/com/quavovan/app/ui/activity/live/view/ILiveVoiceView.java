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
import com.quavovan.app.view.IBaseView;

import java.util.List;

/**
 * Callbacks the live voice room presenter uses to drive the screen. Each method reports the result
 * of one room or live action.
 */
public interface ILiveVoiceView extends IBaseView {

    public void onEnterRoomSuccess(RoomResultEntity roomEntity);

    public void onJoinLiveSuccess(LiveResultEntity liveEntity, int iagreeResult);

    /**
     * LiveVoiceViewImpl names the second parameter errorCode.
     */
    public void onJoinLiveFailure(long liveId, int iagreeResult);

    public void onLiveQuit(long liveId, LiveQuitResultEntity result);

    public void onRoomQuit(long liveId);

    public void onLiveOver(LiveOverResultEntity liveOverEntity);

    public void onCreateLiveSuccess(LiveResultEntity liveEntity);

    public void onAddFollow(long liveId);

    /**
     * refresh and more tell the view whether to replace the list and whether more pages exist.
     */
    public void showRoomRelatedPosts(List<PostEntity> relatedPosts, boolean refresh, boolean more);

    public void showInputComment(String contentHint);

    public void showDoudou(long liveId);

    public void showUserSimpleInfo(UserSomeInfoEntity userEntity);

    public void showRoomActTmpls(List<RoomActStatusEntity> infoList);

    public void showRoomMembers(List<UserSimpleInfoEntity> memberList);

    public void onDonateGift(GiftDonationEntity giftDonationEntity);

    /**
     * isFollow is a boxed Boolean, so it can be null.
     */
    void onFollowStatus(long liveId, Boolean isFollow);
}
