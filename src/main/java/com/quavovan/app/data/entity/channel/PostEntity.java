/*
 * Models a post, reply or comment in a channel feed, holding content, media, counts and nested
 * sub-posts as public fields. The post type doubles as the feed adapter's view type, and the
 * parent and root post ids place the entry in a thread. Two int fields pack bit flags that helper
 * methods decode. Name and avatar getters substitute placeholders when the anonymous flag is set.
 * It implements Serializable with a fixed serialVersionUID.
 */
package com.quavovan.app.data.entity.channel;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavovan.app.data.entity.InUsingInfoResultEntity;
import com.quavovan.app.data.entity.live.RoomEntity;
import com.quavovan.app.data.entity.mission.MissionEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PostEntity implements MultiItemEntity, Serializable {
    /**
     * Keeps already serialized instances readable after compatible field changes; changing the
     * value makes them fail to deserialize.
     */
    private static final long serialVersionUID = -704439819162836689L;

    public static final int PLAY_STATUS_NORMAL = 0;
    public static final int PLAY_STATUS_PREPARING = 1;
    public static final int PLAY_STATUS_PLAYING = 2;

    //是否属于推荐
    public static final int POST_MARK_RECOMMEND = 0b1;
    public static final int POST_MARK_JOIN = 0b10;         //是否参与集锦

    public static final int TYPE_ALL = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VOICE = 3;
    public static final int TYPE_REPLY = 4;
    public static final int TYPE_TEXT = 5;
    public static final int TYPE_PHOTOS = 6;
    public static final int TYPE_LIVE_VOICE = 101;

    public static final int RESOURCE_TYPE_IMAGE = 1;
    public static final int RESOURCE_TYPE_VOICE = 2;
    public static final int RESOURCE_TYPE_VIDEO = 3;
    public static final int RESOURCE_TYPE_LIVE_VOICE = 101;

    public static final int REGION_TYPE_USER_AUDIT = 1;
    public static final int REGION_TYPE_OFFICIAL_AUDIT = 2;
    public static final int REGION_TYPE_OFFICIAL_REPORT = 3;
    public static final int REGION_TYPE_OFFICIAL_REPORT_REPLY = 4;

    public static final int AUDIT_RESULT_NORMAL = 1;

    /**
     * Bit flags for operatedStatus, decoded by getOperatedStatusDesc.
     */
    public static final int OPERATED_STAUTS_TOP = 0b01;
    public static final int OPERATED_STAUTS_THANK = 0b10;

    /**
     * A negative type outside the TYPE_* range above, which getItemType hands on as its own view
     * type.
     */
    public static final int TYPE_TASK_FINISH_SIMPLE = -100;

    public long postId;
    public long uid;
    public String avatarUrl;
    public String nickName;

    /**
     * Together with parentPostId places the post in a thread; a parentPostId of 0 or less marks a
     * top-level post.
     */
    public long rootPostId;
    public long parentPostId;

    public String title;
    public String content;
    public String showClassName;
    public String showAddress;
    /**
     * Bit set of POST_MARK_* flags tested by mask: 1 recommended, 2 joined, 3 both.
     */
    public int mark;

    public boolean hasLiked = false;
    public long likedCount;
    public long cmtCount;
    public long forwardedCount;
    public long showedCount;
    public long playedCount;

    public long channelId;
    public int type;
    public long price;
    public long createTime;

    public String resourceUrl;
    public int resourceType;
    public String coverUrl;
    public long resourceDuration;
    public int playStatus;

    public String resourceInfo;
    public String waveData;

    public boolean anonymous = false;
    public boolean followedPoster = false;
    public boolean illegal = false;

    public int isRubbish = 0;

    public List<PostEntity> subPosts;
    /**
     * Built from subPosts by getSubVoicePosts on first call and then cached.
     */
    private List<PostEntity> subVoicePosts;
    public List<InUsingInfoResultEntity> inUsingMhItemList;

    public String channelTitle;
    public List<GivingInfoEntity> directGivings;
    public RoomEntity roomInfo;

    public int operatedStatus = 0;

    public Map<Integer, Integer> voteRetDistribution;

    /**
     * Separate from the anonymous boolean; isAnonymous() and the name and avatar getters read only
     * the boolean.
     */
    public int isAnonymous = 0;
    public int isShowLocation = 1;
    public boolean needShowClass = false;

    public MissionEntity relatedMission;
    public int groupGivingSize;

    public long gainGroupGivingMoney;

    public boolean hasSetSaw = false;

    public long giftCount;

    public long mercy;
    public boolean unlocked;

    public long reportTime;

    @Override
    public int getItemType() {
        return type;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public boolean isReply() {
        return parentPostId > 0;
    }

    public boolean isReplyOnly() {
        // True for a direct reply to the root post, for example root 10 and parent 10.
        return parentPostId > 0 && parentPostId == rootPostId;
    }

    public boolean isCommentOnly() {
        // True when replying to something other than the root, for example root 10 and parent 12.
        return parentPostId > 0 && rootPostId > 0 && parentPostId != rootPostId;
    }

    public String getNickName() {
        // Anonymous posts show a fixed placeholder name instead of the stored one.
        if (isAnonymous()) {
            return "匿名用户";
        }
        return nickName;
    }

    public String getAvatarUrl() {
        // Anonymous posts show a fixed placeholder avatar instead of the stored one.
        if (isAnonymous()) {
            return "http://img.example/upload/avatar-anonymous.png";
        }
        return avatarUrl;
    }

    public void addGivingInfo(final GivingInfoEntity givingInfo) {
        // Creates the list on first use; repeated entries are appended as they come.
        if (directGivings == null) {
            directGivings = new ArrayList<>();
        }
        directGivings.add(givingInfo);
    }

    public List<PostEntity> getSubVoicePosts() {
        // Returns the cached list once built, so later changes to subPosts are not reflected.
        if (subVoicePosts != null) {
            return subVoicePosts;
        }

        subVoicePosts = new ArrayList<>();
        // An empty list is cached too when there are no sub-posts.
        if (subPosts == null || subPosts.isEmpty()) {
            return subVoicePosts;
        }

        for (final PostEntity subPost : subPosts) {
            if (subPost.type == TYPE_VOICE) {
                subVoicePosts.add(subPost);
            }
        }
        return subVoicePosts;
    }

    public String getOperatedStatusDesc() {
        // Appends one label per set flag, each with a trailing space: status 3 gives both labels,
        // status 0 an empty string.
        final StringBuilder builder = new StringBuilder();
        if ((operatedStatus & OPERATED_STAUTS_TOP) == OPERATED_STAUTS_TOP) {
            builder.append("已置顶 ");
        }
        if ((operatedStatus & OPERATED_STAUTS_THANK) == OPERATED_STAUTS_THANK) {
            builder.append("作者已感谢 ");
        }
        return builder.toString();
    }

    public boolean isStickTop;

    public boolean isRecommend() {
        return (mark & POST_MARK_RECOMMEND) == POST_MARK_RECOMMEND;
    }

    public boolean isJoinCollection() {
        return (mark & POST_MARK_JOIN) == POST_MARK_JOIN;
    }

    public boolean isLock;

    // 3: comment on a reply, 2: direct reply, 1: top-level post
    public int getLevel() {
        // Checked before isReplyOnly; root 0 with parent 5 matches neither and falls through to 1,
        // although isReply is true.
        if (isCommentOnly()) {
            return 3;
        } else if (isReplyOnly()) {
            return 2;
        }
        return 1;
    }
}
