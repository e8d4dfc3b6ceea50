/*
 * Uploads a video, image or audio file in a background service and then publishes it as a post,
 * reply or comment. The static methods build a MediaFile and a Bundle of extras and hand them to
 * the base class's upload. The overridden hooks then turn the Intent into a PostEntity, and after
 * upload they call PostLogic.addPost. Each stage is announced on the default EventBus as a
 * ChannelPostEvent whose type code is 1 for start, 0 for finish, 2 for delete and 3 for error. A
 * successful publish also posts a ChannelPostFinishEvent and sends report events.
 */
package com.quavovan.app.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.quavovan.app.R;
import com.quavovan.app.cache.UserCacheManager;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.event.ChannelPostEvent;
import com.quavovan.app.event.ChannelPostFinishEvent;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.PostLogic;
import com.quavovan.app.logic.StoreLogic;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.logic.upload.BaseUploadService;
import com.quavovan.app.logic.upload.UploadEntity;
import com.quavovan.app.model.MediaFile;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.util.TimeUtils;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.image.ImageUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 继承基类，会在后台上传文件并发布作品
 *
 */
public class PostService extends BaseUploadService<PostEntity> {

    /**
     * Extra keys shared by the static builders and getUploadData. "extra_price" is written as a
     * literal in both places.
     */
    private static final String EXTRA_KEY_CONTENT = "content";
    private static final String EXTRA_KEY_EXTRA_PARAMS = "extra_params";
    private static final String EXTRA_KEY_IS_LOCK = "is_lock";

    private PostLogic mPostLogic;
    private UserLogic mUserLogic;
    private StoreLogic mStoreLogic;
    private Context mContext;

    //初始化logic
    @Override
    public void onCreate() {
        // The logic objects are created here, so the hooks below need onCreate to have run.
        // getUploadData uses mUserLogic for the local account.
        super.onCreate();
        mContext = this;
        mPostLogic = LogicFactory.getPostLogic(this);
        mUserLogic = LogicFactory.getUserLogic(this);
        mStoreLogic = LogicFactory.getStoreLogic(this);
    }

    @Override
    protected PostEntity getUploadData(Intent intent, MediaFile mediaFile) {
        PostEntity postEntity = new PostEntity();
        postEntity.content = intent.getStringExtra(EXTRA_KEY_CONTENT);
        // Without extras, the post keeps PostEntity's default reply ids, channel and flags. Only
        // the content, price, media and account fields are filled.
        PostExtraParams extraParams = (PostExtraParams) intent.getSerializableExtra(EXTRA_KEY_EXTRA_PARAMS);
        if (extraParams != null) {
            postEntity.rootPostId = extraParams.rootPostId;
            postEntity.parentPostId = extraParams.parentPostId;
            postEntity.waveData = extraParams.waveData;
            postEntity.isAnonymous = extraParams.isAnonymous;
            postEntity.isShowLocation = extraParams.isShowLocation;
            postEntity.channelId = extraParams.channelId;
            postEntity.title = extraParams.title;
            postEntity.isRubbish = extraParams.isRubbish;
            postEntity.isStickTop = extraParams.isTop;
        }
        // A missing price reads as 0. postAudio always passes 0.
        postEntity.price = intent.getIntExtra("extra_price", 0);
        postEntity.resourceUrl = mediaFile.getPath();
        postEntity.coverUrl = mediaFile.getCover();
        Account account = mUserLogic.loadLocalAccount();
        postEntity.uid = account.getUid();
        postEntity.avatarUrl = account.getAvatarUrl();
        postEntity.nickName = account.getNickName();
        postEntity.createTime = TimeUtils.now();
        // Maps the MediaFile type to the post's codes. Video 1 gives type 1 and resourceType 3,
        // image 0 gives type 2 and resourceType 1, and audio 2 gives type 3 and resourceType 2.
        // Any other type leaves both fields at their defaults.
        int fileType = mediaFile.getType();
        if (fileType == 1) {
            //视频
            postEntity.type = 1;
            postEntity.resourceType = 3;
        } else if (fileType == 0) {
            //图片
            postEntity.type = 2;
            postEntity.resourceType = 1;
        } else if (fileType == 2) {
            //语音
            postEntity.type = 3;
            postEntity.resourceType = 2;
        }
        return postEntity;
    }

    /**
     * 上传成功后发布作品
     *
     * @param uploadEntity
     */
    @Override
    protected void onUploadFinish(UploadEntity<PostEntity> uploadEntity) {
        final PostEntity postEntity = uploadEntity.getData();
        final MediaFile mediaFile = uploadEntity.getMediaFile();
        // Copies the cover, duration, dimensions and path from the upload's MediaFile onto the
        // post before it is sent. The post then goes out with the MediaFile's current values
        // rather than the ones copied in getUploadData.
        postEntity.coverUrl = mediaFile.getCover();
        postEntity.resourceDuration = mediaFile.getDuration();
        postEntity.resourceInfo = PostLogic.buildResourceInfo(mediaFile.getWidth(), mediaFile.getHeight());
        postEntity.resourceDuration = mediaFile.getDuration();
        postEntity.resourceUrl = mediaFile.getPath();
        mPostLogic.addPost(uploadEntity, new LogicCallback<UploadEntity<PostEntity>>() {

            @Override
            public void onFinish(UploadEntity<PostEntity> uploadEntity) {
                handleAddPostResult(uploadEntity);
            }

            @Override
            public void onError(int code, String msg) {
                // A failed publish shows the server message and posts the error event, which
                // carries no post type, post id or cid.
                ToastUtils.showToast(msg);
                postErrorBusEvent();
            }

            public void handleAddPostResult(UploadEntity<PostEntity> uploadEntity) {
                PostEntity postEntity = uploadEntity.getData();
                //发送上传成功的event
                postFinishBusEvent(postEntity.type, postEntity.postId, uploadEntity.getId());

                if (postEntity.isStickTop) {
                    // Pinning runs without waiting for the result. A failure only shows a toast
                    // and does not undo the publish.
                    mStoreLogic.stickReply(postEntity.postId, new LogicCallback<EmptyDataEntity>() {
                        @Override
                        public void onFinish(EmptyDataEntity emptyDataEntity) {
                            //empty
                        }

                        @Override
                        public void onError(int code, String msg) {
                            ToastUtils.showToast(msg);
                        }
                    });
                }
                // When showing location is on but the server returned no address, the cached
                // location is used, so listeners of the finish event can display it.
                if (postEntity.isShowLocation == 1 && StringUtil.isEmpty(postEntity.showAddress)) {
                    postEntity.showAddress = UserCacheManager.getInstance().getLocationInfo();
                }
                EventBus.getDefault().post(new ChannelPostFinishEvent(postEntity));
                // The report branches key their events differently. Comments and replies are keyed
                // by parentPostId, under "subpostid" and "postid" respectively. Top-level posts
                // use their own postId. The duration is cast to int as the event value.
                if (postEntity.isCommentOnly()) {

                    Map<String, String> eventValue = new HashMap<String, String>();
                    eventValue.put("subpostid", String.valueOf(postEntity.parentPostId));
                    ReportUtil.reportEventValue(mContext, "publish_comment_count", eventValue,
                            (int) postEntity.resourceDuration);

                    ReportUtil.reportEvent(mContext,
                            "publish_comment_action",
                            "subpostid",
                            String.valueOf(postEntity.parentPostId));

                } else if (postEntity.isReply()) {
                    Map<String, String> eventValue = new HashMap<String, String>();
                    eventValue.put("postid", String.valueOf(postEntity.parentPostId));
                    ReportUtil.reportEventValue(mContext, "publish_reply_count", eventValue,
                            (int) postEntity.resourceDuration);

                    ReportUtil.reportEvent(mContext,
                            "publish_reply_action",
                            "postid",
                            String.valueOf(postEntity.parentPostId));

                } else {
                    Map<String, String> eventValue = new HashMap<String, String>();
                    eventValue.put("postid", String.valueOf(postEntity.postId));
                    ReportUtil.reportEventValue(mContext, "publish_post_count", eventValue,
                            (int) postEntity.resourceDuration);
                    ReportUtil.reportEvent(mContext,
                            "publish_post_action",
                            "postid",
                            String.valueOf(postEntity.postId));
                }
            }
        });
    }

    @Override
    protected void onError(String errMsg) {
        postErrorBusEvent();
    }

    @Override
    protected void onStartUpload(UploadEntity<PostEntity> uploadEntity) {
        PostEntity postEntity = uploadEntity.getData();
        //发送开始上传的event
        postStartBusEvent(postEntity.type, postEntity.postId, uploadEntity.getId());
    }

    @Override
    protected void onDelete(UploadEntity<PostEntity> uploadEntity) {
        PostEntity postEntity = uploadEntity.getData();
        postDelBusEvent(postEntity.type, uploadEntity.getId());
    }

    /**
     * 开始上传事件，带cid
     **/
    private void postStartBusEvent(int postType, long postId, long cid) {
        postBusEvent(postType, 1, postId, cid);
    }

    /**
     * 完成上传事件，带cid
     **/
    private void postFinishBusEvent(int postType, long postId, long cid) {
        postBusEvent(postType, 0, postId, cid);
    }

    /**
     * 上传失败事件
     **/
    private void postErrorBusEvent() {
        // An upload failure carries postType -1 and zero ids, so listeners cannot tell which
        // upload failed from the event alone.
        postBusEvent(-1, 3, 0, 0);
    }

    /**
     * 作品删除事件，带cid
     **/
    private void postDelBusEvent(int postType, long cid) {
        postBusEvent(postType, 2, 0, cid);
    }

    /**
     * 作品相关事件
     **/
    private void postBusEvent(int postType, int type, long postId, long cid) {
        ChannelPostEvent event = new ChannelPostEvent(postType, type, postId, cid);

        EventBus.getDefault().post(event);
    }

    /**
     * 发布视频
     *
     * @param context  上下文
     * @param vfPath   视频路径
     * @param content  文本内容
     * @param fileType 上传id
     * @param price    价格
     */
    private static void postVideo(Context context, String vfPath, String content, long fileType, int price, PostExtraParams extraParams) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_CONTENT, content);
        bundle.putLong("upload_id", fileType);
        bundle.putInt("extra_price", price);
        bundle.putSerializable(EXTRA_KEY_EXTRA_PARAMS, extraParams);

        MediaFile file = new MediaFile();
        // Type 1 is what getUploadData maps to a video post.
        file.setType(1);
        file.setPath(vfPath);
        upload(PostService.class, context, file, 0, bundle);
    }

    private static Intent getServiceIntent(Context context) {
        return new Intent(context, PostService.class);
    }

    //视频
    public static void postVideo(Context context, String vfPath, String content, int price, PostExtraParams extraParams) {
        postVideo(context, vfPath, content, 0, price, extraParams);
    }


    public static void reUpload(Context context, UploadEntity<PostEntity> uploadEntity) {
        reUpload(PostService.class, context, uploadEntity);
    }

    //图片
    public static void postImage(final Context context, final String imgPath, final String content, final int price, final PostExtraParams extraParams) {
        // The image is compressed first, and the upload starts only in the success callback with
        // the compressed file's path. If compression fails, the user sees a toast and no
        // ChannelPostEvent is posted.
        ImageUtil.compressImage(imgPath, new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                uploadCompressedImage(file);
            }

            private void uploadCompressedImage(File file) {
                MediaFile mediaFile = new MediaFile();
                mediaFile.setPath(file.getPath());
                mediaFile.setType(0);
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_KEY_CONTENT, content);
                bundle.putInt("extra_price", price);
                bundle.putSerializable(EXTRA_KEY_EXTRA_PARAMS, extraParams);
                upload(PostService.class, context, mediaFile, 0, bundle);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleCompressError(throwable);
            }

            private void handleCompressError(Throwable throwable) {
                //压缩失败时提示发布失败
                ToastUtils.showToast(context, R.string.post_tips_fail_publish);
            }
        });
    }

    //语音
    public static void postAudio(Context context, String audioPath, String content, Long duration, String coverUrl, PostExtraParams extraParams) {
        // An audio file carries its duration and cover from the caller, and its price is fixed at
        // 0.
        MediaFile mediaFile = new MediaFile();
        mediaFile.setPath(audioPath);
        mediaFile.setType(2);
        mediaFile.setDuration(duration);
        mediaFile.setCover(coverUrl);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_CONTENT, content);
        bundle.putInt("extra_price", 0);
        bundle.putSerializable(EXTRA_KEY_EXTRA_PARAMS, extraParams);
        upload(PostService.class, context, mediaFile, 0, bundle);
    }

    /**
     * 注册文件上传监听
     *
     * @param context
     * @param callback
     */
    public static void registerProgressCallback(Context context, BaseProgressCallback callback) {
        registerProgressCallback(PostService.class, context, callback);
    }

    /**
     * 删除上传
     *
     * @param context
     * @param uploadEntity
     */
    public static void deleteUpload(Context context, UploadEntity<PostEntity> uploadEntity) {
        deleteUpload(PostService.class, context, uploadEntity);
    }
}
