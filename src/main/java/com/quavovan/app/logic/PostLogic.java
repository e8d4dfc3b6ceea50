/*
 * Wraps post-related REST calls on the shared mRestClient from BaseLogic, each registered through
 * addSubscription with a LogicCallback. These calls cover listing, liking, commenting, publishing,
 * deleting, auditing and view/play counters. Many methods hand the caller's callback straight
 * through. Others wrap it to add work after a successful reply: saving a sent chat message
 * locally, posting EventBus events for likes, deletions and reward progress, and reporting
 * analytics events. Publishing picks a channelPost mode from the post type and writes the returned
 * postId back into the shared UploadEntity before calling back.
 */
package com.quavovan.app.logic;

import android.content.Context;

import com.quavovan.app.MyApplication;
import com.quavovan.app.data.db.po.ChatMessage;
import com.quavovan.app.data.db.po.UserThankRecord;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.MessageResultEntity;
import com.quavovan.app.data.entity.PostLikeResultEntity;
import com.quavovan.app.data.entity.PostListEntity;
import com.quavovan.app.data.entity.PostShareResultEntity;
import com.quavovan.app.data.entity.StatusEntity;
import com.quavovan.app.data.entity.api.HotAnswererListResultEntity;
import com.quavovan.app.data.entity.channel.CommentListEntity;
import com.quavovan.app.data.entity.channel.CommentResultEntity;
import com.quavovan.app.data.entity.channel.PostAddResultEntity;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.data.entity.channel.PostIncrPlayCountResultEntity;
import com.quavovan.app.data.entity.channel.PostInfoResultEntity;
import com.quavovan.app.data.entity.channel.PostListPageEntity;
import com.quavovan.app.data.entity.channel.PostListResultEntity;
import com.quavovan.app.data.entity.channel.PostPublishAuthEntity;
import com.quavovan.app.data.entity.channel.PostSubListResultEntity;
import com.quavovan.app.data.repository.RepositoryFactory;
import com.quavovan.app.event.ChannelPostEvent;
import com.quavovan.app.event.PostLikeEvent;
import com.quavovan.app.event.newer.NewerRewardProcessEvent;
import com.quavovan.app.logic.upload.FileUploadLogic;
import com.quavovan.app.logic.upload.MediaUploadLogic;
import com.quavovan.app.logic.upload.UploadEntity;
import com.quavovan.app.presentation.presenter.CommonPresenter;
import com.quavovan.app.presentation.presenter.PrivateChatPresenter;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.util.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostLogic extends BaseLogic {

	private UserLogic mUserLogic;

	private FileUploadLogic mFileUploadLogic;

	private MediaUploadLogic mMediaUploadLogic;

	public static final int DEFAULT_SIZE = 40;

	/**
	 * Collaborators come from LogicFactory at construction; addPhotos depends on mFileUploadLogic
	 * being set here.
	 */
	public PostLogic(Context context) {
		super(context);
		mFileUploadLogic = LogicFactory.getFileUploadLogic(context);
		mMediaUploadLogic = LogicFactory.getMediaUploadLogic(context);
		mUserLogic = LogicFactory.getUserLogic(context);
	}

	/**
	 * Reads from the local thank-record repository synchronously, with no network call, filtered
	 * by post id and thank time as that repository defines.
	 */
	public List<UserThankRecord> getUserThankRecordList(long postId,long thankTime){
		return RepositoryFactory.createUserThankRecordRepository().getList(postId,thankTime);
	}

	/**
	 * Sends content as a private message to the post author (post.uid), then saves the sent
	 * message into local chat storage so it shows in the conversation. The caller's onFinish runs
	 * only after that save.
	 */
	public void sendUserThank(final PostEntity post, final String content,long time,  final LogicCallback<MessageResultEntity>callback) {
		addSubscription(mRestClient.sendMessage(post.uid, content, 1, -1, null), new LogicCallback<MessageResultEntity>() {

			@Override
			public void onFinish(final MessageResultEntity data) {
				// A null response or a non-positive conversationId returns without calling either
				// callback method, so the caller gets no answer in this case.
				if (null == data || data.conversationId <= 0)
					return;
				// The same silent return happens when there is no logged-in uid or no local
				// account, because the stored message needs the current user as sender.
				long uid = CommonPresenter.getLocalUid();
				if (uid <= 0)
					return;
				if (null == CommonPresenter.loadLocalAccount())
					return;

				/**
				 * 消息入库
				 */
				ChatMessage message = new ChatMessage();
				message.contentType = 1;
				message.msgId = data.msgId;
				// The message is outgoing, so both sender and local owner are the current user;
				// the peer is given separately as post.uid with the author's nickname and avatar.
				message.senderUid = uid;
				message.localUid = uid;
				message.content = content;

				/**
				 * 被赞人信息
				 */
				PrivateChatPresenter.saveLocalChatMessage(message, post.uid, post.nickName, post.avatarUrl);
				if (callback != null) {
					callback.onFinish(data);
				}
			}

			@Override
			public void onError(int code, String msg) {
				if (callback != null) {
					callback.onError(code, msg);
				}
			}

		});
}

	/**
	 * The device id from MyApplication is sent along with type, the minId paging cursor and the
	 * page size.
	 */
	public void getSquarePostList(int type,long minId,int size,final LogicCallback<PostListResultEntity>callback){
		String mac = MyApplication.getDeviceId_2();
		addSubscription(mRestClient.squarePostList(type,mac,minId,size),callback);
	}

	public void inviteAnswer(long uid,long answerer,final LogicCallback<EmptyDataEntity>callback){
		addSubscription(mRestClient.postInviteAnswer(uid,answerer),callback);
	}

	public void getHotAnswererList(final LogicCallback<HotAnswererListResultEntity>callback){
		addSubscription(mRestClient.getHotAnswerers(),callback);
	}

	public void getSubPostList(long postId, long minId, int count, String type,
							   final LogicCallback<PostSubListResultEntity> callback) {
		addSubscription(mRestClient.postSubList(postId, minId, count, type), callback);
	}

	public void getPublishPostList(long uid, int count, String type, final LogicCallback<PostListPageEntity> callback) {
		addSubscription(mRestClient.postPublishList(uid, count, type), callback);
	}

	public void getReplyPostList(long uid, int count, String type, final LogicCallback<PostListPageEntity> callback) {
		addSubscription(mRestClient.postReplyList(uid, count, type), callback);
	}

	public void getLikePostList(long uid, int count, String type, final LogicCallback<PostListPageEntity> callback) {
		addSubscription(mRestClient.postLikeList(uid, count, type), callback);
	}

	public void postShare(long postId, final LogicCallback<PostShareResultEntity> callback) {
		addSubscription(mRestClient.postShare(postId), callback);
	}

	/**
	 * The callback is called without a null check, so callers must pass a non-null one; parentId
	 * is a boxed Long and may be null.
	 */
	public void postComment(final long postId, final String comment, final Long parentId, int type, final LogicCallback<CommentResultEntity> callback) {
		addSubscription(mRestClient.postComment(postId, comment, parentId, type), new LogicCallback<CommentResultEntity>() {
			@Override
			public void onFinish(CommentResultEntity data) {
				callback.onFinish(data);
			}

			@Override
			public void onError(int code, String msg) {
				callback.onError(code, msg);
			}
		});
	}

	public void postSetSaw(long postId, LogicCallback<EmptyDataEntity> callback) {
		addSubscription(mRestClient.postSetSaw(postId), callback);
	}

	/**
	 * Always sends 1 as the second argument to postLike. On success the caller is answered first,
	 * then other listeners are told through EventBus, then analytics may be reported.
	 */
	public void postLike(final long postId, final LogicCallback<PostLikeResultEntity> callback) {
		addSubscription(mRestClient.postLike(postId, 1), new LogicCallback<PostLikeResultEntity>() {
			@Override
			public void onFinish(PostLikeResultEntity data) {
				if (callback != null)
					callback.onFinish(data);
				// The PostLikeEvent carries the server-returned status, so subscribers can update
				// their like state for postId without refetching.
				EventBus.getDefault().post(new PostLikeEvent(postId, data.status));
				/**报点*/
				PostEntity post = data.post;
				// Analytics is skipped when the reply has no post, when status is 0, or when the
				// post was not created today.
				if (null == post || data.status == 0 || !TimeUtils.isToday(post.createTime)) {
					return;
				}
				// Level 1 reports a post event keyed by postid and level 2 a sub-post event keyed
				// by subpostid. Any other level reports nothing.
				if(post.getLevel()==1){
					ReportUtil.reportEvent(mContext,
							"newpost_agree_action",
							"postid", String.valueOf(post.postId));
				}else if(post.getLevel()==2){
					ReportUtil.reportEvent(mContext,
							"newsubpost_agree_action",
							"subpostid", String.valueOf(post.postId));
				}
			}

			@Override
			public void onError(int code, String msg) {
				if (callback != null) {
					callback.onError(code, msg);
				}
			}
		});
	}

	/**
	 * Like postComment, this wrapper calls the callback without a null check.
	 */
	public void postCommentReply(final long commentId, long replyUid, String content,
								 final LogicCallback<CommentResultEntity> callback) {
		addSubscription(mRestClient.postCommentReply(commentId, replyUid, content), new LogicCallback<CommentResultEntity>() {
			@Override
			public void onFinish(CommentResultEntity data) {
				callback.onFinish(data);
			}

			@Override
			public void onError(int code, String msg) {
				callback.onError(code, msg);
			}
		});
	}

	/**
	 * The callback must be non-null; commentId and replyId are passed through unchanged.
	 */
	public void deletePostComment(long commentId, long replyId, final LogicCallback<StatusEntity> callback) {
		addSubscription(mRestClient.deletePostComment(commentId, replyId), new LogicCallback<StatusEntity>() {
			@Override
			public void onFinish(StatusEntity data) {
				callback.onFinish(data);
			}

			@Override
			public void onError(int code, String msg) {
				callback.onError(code, msg);
			}
		});
	}

	public void postCommentList(long commentId, long replyId, String type, final LogicCallback<CommentListEntity> callback) {
		addSubscription(mRestClient.postCommentList(commentId, replyId, type), new LogicCallback<CommentListEntity>() {
			@Override
			public void onFinish(CommentListEntity data) {
				callback.onFinish(data);
			}

			@Override
			public void onError(int code, String msg) {
				callback.onError(code, msg);
			}
		});
	}

	/**
	 * Submits the post with channelPost mode 1, then stores the server's postId into the upload's
	 * PostEntity before returning the same UploadEntity.
	 */
	private void updateImageToChannel(final UploadEntity<PostEntity> upload,
			final LogicCallback<UploadEntity<PostEntity>> callback) {
		final PostEntity data = upload.getData();
		addSubscription(mRestClient.channelPost(data, 1), new LogicCallback<PostAddResultEntity>() {

			@Override
			public void onFinish(PostAddResultEntity response) {
				upload.getData().postId = response.postId;
				callback.onFinish(upload);
			}

			@Override
			public void onError(int code, String msg) {
				callback.onError(code, msg);
			}

		});

	}

	/**
	 * Routes by data.type: 1 goes to addVideoPost (mode 3), 2 to updateImageToChannel (mode 1) and
	 * 3 straight to channelPost mode 2. Any other type sends nothing and never calls the callback.
	 */
	public void addPost(final UploadEntity<PostEntity> upload, final LogicCallback<UploadEntity<PostEntity>> callback) {

		final PostEntity data = upload.getData();
		switch (data.type) {
		case 1:
			addVideoPost(upload, callback);
			break;
		case 2:
			updateImageToChannel(upload, callback);
			break;
		case 3:
			addSubscription(mRestClient.channelPost(data, 2), new LogicCallback<PostAddResultEntity>() {

				@Override
				public void onFinish(PostAddResultEntity response) {
					upload.getData().postId = response.postId;
					callback.onFinish(upload);
				}

				@Override
				public void onError(int code, String msg) {
					callback.onError(code, msg);
				}

			});
			break;
		}

	}
		
	/**
	 * Differs from the other routes only on failure: it sets the upload's status to 1 before
	 * forwarding the error.
	 */
	private void addVideoPost(final UploadEntity<PostEntity> upload, final LogicCallback<UploadEntity<PostEntity>> callback) {
		 
		final PostEntity post = upload.getData();		
		addSubscription(mRestClient.channelPost(post, 3), new LogicCallback<PostAddResultEntity>() {

			@Override
			public void onFinish(PostAddResultEntity response) {
				post.postId = response.postId;
				callback.onFinish(upload);
			}

			@Override
			public void onError(int code, String msg) {
				upload.setStatus(1);
				callback.onError(code, msg);
			}

		}); 
 
	}

	/**
	 * Delegates with type 1; loadPhotoList uses 2 and the three-argument loadPostList uses 0.
	 */
	public void loadVideoList(long uid, int buffer, String cursor, LogicCallback<PostListEntity> callback) {
 		loadPostList(uid, buffer, cursor, 1, callback); 
	}

	/**
	 * For width 640 and height 480 this returns a JSON object holding resourceHeight 480 and
	 * resourceWidth 640. The result is null only if a put throws JSONException.
	 */
	public static String buildResourceInfo(int width ,int height){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("resourceHeight", height);
				jsonObject.put("resourceWidth", width);
				return jsonObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

	/**
	 * With a null callback no request is sent at all.
	 */
	public void loadPostList(long uid, int buffer, String cursor, int type, LogicCallback<PostListEntity> callback) {
		if (callback == null)
			return;
		addSubscription(mRestClient.postListForDouhua(buffer, uid, cursor, type), callback);

	}

	public void loadPhotoList(long uid, int buffer, String cursor, LogicCallback<PostListEntity> callback) {
		loadPostList(uid, buffer, cursor, 2, callback);
	}

	public void loadPostList(long uid, int buffer, String cursor, LogicCallback<PostListEntity> callback) {
		loadPostList(uid, buffer, cursor, 0, callback);
	}

	/**
	 * Runs in two steps: files are first uploaded through FileUploadLogic, and only the returned
	 * strings are then registered with the album. An upload failure skips the second step.
	 */
	public void addPhotos(final List<String> path, final LogicCallback<List<Long>> callback) {

		mFileUploadLogic.uploadPhotos(path, new LogicCallback<String[]>() {

			@Override
			public void onFinish(String[] data) {
				updateAlbumPhotos(data, callback);
			}

			@Override
			public void onError(int code, String msg) {
				callback.onError(code, msg);
			}
		}); 

	}
 
	private void updateAlbumPhotos(String[] data, LogicCallback<List<Long>> callback) {

		addSubscription(mRestClient.addAlbumPhotos(data), callback);
 
	}
 
	/**
	 * The caller is answered first, then a ChannelPostEvent(2) carrying postType and postId is
	 * broadcast so other screens can drop the deleted post.
	 */
	public void deletePost(final long postId, final int postType, final LogicCallback<Void> callback) {
		addSubscription(mRestClient.deletePost(postId), new LogicCallback<Void>() {
			@Override
			public void onFinish(Void data) {
				callback.onFinish(null);
				ChannelPostEvent event = new ChannelPostEvent(2);
				event.setPostType(postType);
				event.setPostId(postId);
				EventBus.getDefault().post(event);
			}

			@Override
			public void onError(int code, String msg) {
				callback.onError(code, msg);
			}
		});
	}

	public void getPost(long postId, long minId, long maxId, final LogicCallback<PostInfoResultEntity> callback) {
		addSubscription(mRestClient.postInfo(postId, minId, maxId), new LogicCallback<PostInfoResultEntity>() {
			@Override
			public void onFinish(PostInfoResultEntity data) {
				callback.onFinish(data);
			}

			@Override
			public void onError(int code, String msg) {
				callback.onError(code, msg);
			}
		});
	}

	/**
	 * Null or empty input returns early, which also keeps substring(1) from running on an empty
	 * buffer. Ids [5, 9, 12] build ",5,9,12", and cutting the leading comma sends "5,9,12".
	 */
	public void batchIncrPostShowedCount(List<Long> listIds) {
		if (listIds == null || listIds.isEmpty()) {
			return;
		}
		StringBuffer buffer = new StringBuffer();
		for (long id : listIds) {
			buffer.append(",").append(id);
		}
		// Passing a null callback makes this fire-and-forget; the result is not delivered
		// anywhere.
		addSubscription(mRestClient.batchIncrPostShowedCount(buffer.substring(1)), null);
	}

	/**
	 * A single id reuses the batch endpoint, since one id with no comma is a valid list.
	 */
	public void incPostShowedCount(long postId) {
		addSubscription(mRestClient.batchIncrPostShowedCount(String.valueOf(postId)), null);
	}
	/**
	 * 递增播放页播放数
	 * @param postId
	 * @param level post的级别
	 */
	public void incrPostPlayCount(long postId,int level){
		// Errors are ignored. On success, newerProcessInfo is forwarded as a
		// NewerRewardProcessEvent only when it is present.
		addSubscription(mRestClient.incrPostPlayCount(postId, level), new LogicCallback<PostIncrPlayCountResultEntity>() {
			@Override
			public void onFinish(PostIncrPlayCountResultEntity data) {
				if(null != data && null != data.newerProcessInfo){
					//发送小白任务事件
					EventBus.getDefault().post(new NewerRewardProcessEvent(data.newerProcessInfo));
				}
			}
			@Override
			public void onError(int code, String msg) {
			}
		});
	}

	public void checkPostPubAuth(int type,final LogicCallback<PostPublishAuthEntity> callback){
		addSubscription(mRestClient.checkPostPubAuth(type),callback);
	}

	public void shareToFollower(long postId,String staMsg,int shareType,final LogicCallback<PostShareResultEntity> callback){
		addSubscription(mRestClient.postShareToFollower(postId ,staMsg,shareType),callback);
	}

	public void getAuditList(int auditType,String cursor , LogicCallback<PostListEntity> callback){
		addSubscription(mRestClient.postAuditList(auditType,cursor),callback);
	}

	/**
	 * Analytics is reported only for vote 1, after the callback. type 1, 2 and 3 select the post,
	 * sub-post and sub-sub-post event names, with reportType as the reason; other types report
	 * nothing.
	 */
	public void auditVote(final long postId,final int type,final int reportType,final int vote,final LogicCallback<EmptyDataEntity> callback){
		addSubscription(mRestClient.postAuditVote(postId,type,reportType,vote),new LogicCallback<EmptyDataEntity>() {
			@Override
			public void onFinish(EmptyDataEntity data) {
				if(callback!=null){
					callback.onFinish(data);
				}
				if(vote == 1){
					if (type == 1) {
						ReportUtil.reportEvent(mContext,
								"post_report_action",
								"reason", String.valueOf(reportType));
					} else if (type == 2) {
						ReportUtil.reportEvent(mContext,
								"subpost_report_action",
								"reason", String.valueOf(reportType));
					} else if (type == 3) {
						ReportUtil.reportEvent(mContext,
								"subsubpost_report_action",
								"reason", String.valueOf(reportType));
					}
				}
			}

			@Override
			public void onError(int code, String msg) {
				if(callback!=null){
					callback.onError(code,msg);
				}
			}
		});
	}


	/**
	 * Passes auditType, postId, id and status through unchanged to the audit endpoint.
	 */
	public void doAudit(int auditType,long postId,int id,int status ,LogicCallback<EmptyDataEntity> callback){
		addSubscription(mRestClient.postAudit(auditType,postId,id,status),callback);
	}

	public void doThanks(long targetId,long subPostId,LogicCallback<EmptyDataEntity> callback){
		addSubscription(mRestClient.postThanks(targetId,subPostId),callback);
	}

	/**
	 * Passes postId and taskType straight through with the caller's callback.
	 */
	public void validateTask(long postId,int taskType,LogicCallback<EmptyDataEntity> callback){
		addSubscription(mRestClient.postValidateTask(postId,taskType),callback);
	}

}
