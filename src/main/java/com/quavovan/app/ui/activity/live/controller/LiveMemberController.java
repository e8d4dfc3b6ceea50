/*
 * Drives the member features of a live voice room screen: the avatar strip, quitting membership
 * and handing the host role to another member. init must run after construction and before the
 * other methods, because it captures the local uid, obtains the live and user logic objects and
 * creates the avatar adapter. initMembersView refills that adapter, and a confirmed quit calls
 * roomQuitMember, then removes the member locally and in the presenter. For host transfer,
 * getOnlineMembers keeps members the presenter lists as deputy hosts, showTransferHostDialog
 * presents them in a reused popup with one checked row, and liveSetHost runs on confirm.
 */
package com.quavovan.app.ui.activity.live.controller;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.UserSimpleInfoEntity;
import com.quavovan.app.live.LiveLogic;
import com.quavovan.app.live.LiveVoicePresenter;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.activity.live.LiveVoiceActivity;
import com.quavovan.app.ui.activity.live.LiveVoiceViewHolder;
import com.quavovan.app.ui.base.CommonPopupWindow;
import com.quavovan.app.ui.dialog.SimpleDialogUtils;
import com.quavovan.app.ui.view.custom.CircularWebImageView;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.image.ImageViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveMemberController {

	private static final String LOG_TAG = "[LiveMemberController] ";

	private LiveVoiceViewHolder mViewHolder = null;

	private LiveVoicePresenter mPresenter = null;

	private LiveLogic mLiveLogic = null;

	private UserLogic mUserLogic = null;

	private LiveVoiceActivity mActivity = null;

	/**
	 * Created in init and filled by initMembersView; it backs the avatar list and the uid lookup
	 * used when quitting.
	 */
	private SimpleMemberAdapter mLiveMemberAdapter = null;

	private MaterialDialog mAdminMemuDialog = null;

	/**
	 * Created on the first showTransferHostDialog call and reused after that; onDestroy dismisses
	 * it when it exists.
	 */
	private TransferHostDialog mTransferHostDialog = null;

	/**
	 * Captured once in init; LiveMemberAdapter compares it with the room owner and with each row's
	 * uid.
	 */
	private long localUid = 0;

	public LiveMemberController(LiveVoiceViewHolder mViewHolder, LiveVoicePresenter mPresenter) {
		this.mViewHolder = mViewHolder;
		this.mPresenter = mPresenter;
	}

	public void init(LiveVoiceActivity activity) {
		mActivity = activity;
		localUid = mActivity.getLocalUid();
		mLiveLogic = LogicFactory.getLiveLogic(mActivity);
		mUserLogic = LogicFactory.getUserLogic(mActivity);
		// Starts with an empty list and no RecyclerView; rows appear only after initMembersView.
		mLiveMemberAdapter = new SimpleMemberAdapter(mActivity, new ArrayList<UserSimpleInfoEntity>(), null);

		mLiveMemberAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				final UserSimpleInfoEntity entity = (UserSimpleInfoEntity) adapter.getItem(position);
				int i = view.getId();
				// Only the avatar id is handled, and SimpleMemberAdapter registers click listeners
				// for no other child.
				if (i == R.id.iv_avatar) {
					Navigator.getInstance().gotoUserPage(mActivity, entity.uid, entity.avatarUrl, entity.nickName);
				}
			}

		});

		long i = localUid;
		long k = mPresenter.getRoomOwnerUid();
		int m = i < k ? -1 : (i == k ? 0 : 1);
	}

	public void onDestroy() {
		mLiveLogic.unsubscribe();
		mUserLogic.unsubscribe();
		if (null != mTransferHostDialog) {
			mTransferHostDialog.dismiss();
		}
	}

	/**
	 * Clears and refills the adapter's own data list, then notifies it; a null argument leaves the
	 * current rows untouched. checkShowMemberAdminFunc is re-run after each refill.
	 */
	public void initMembersView(List<UserSimpleInfoEntity> members) {
		if (members == null) {
			return;
		}
		mLiveMemberAdapter.getData().clear();
		mLiveMemberAdapter.getData().addAll(members);
		mLiveMemberAdapter.notifyDataSetChanged();
		mViewHolder.checkShowMemberAdminFunc();
	}

	private void doQuitMember() {
		long myUid = mActivity.getLocalUid();
		// Quits only if the local user is among the adapter's current rows; otherwise no dialog
		// appears.
		UserSimpleInfoEntity myInfo = mLiveMemberAdapter.findMemberByUid(myUid);
		if (myInfo != null) {
			doQuitMember(myInfo);
		}
	}

	private void doQuitMember(final UserSimpleInfoEntity member) {
		// roomId is read before the dialog opens, so the request uses the room current at the time
		// of the prompt.
		final long roomId = mPresenter.getRoomId();
		String message = mActivity.getString(R.string.live_tips_quit_member_confirm);
		SimpleDialogUtils.showCustomConfirmDialog(mActivity, message, new MaterialDialog.ButtonCallback() {

			@Override
			public void onPositive(MaterialDialog dialog) {
				// The request is sent and the dialog dismissed at once; the list changes later, in
				// the callback.
				mLiveLogic.roomQuitMember(roomId, new LogicCallback() {
					@Override
					public void onFinish(Object result) {
						onQuitMemberFinished((EmptyDataEntity) result);
					}

					public void onQuitMemberFinished(EmptyDataEntity result) {
						// Removes the member object captured when the dialog opened, then clears
						// the same uid from the presenter's room state.
						mLiveMemberAdapter.getData().remove(member);
						mLiveMemberAdapter.notifyDataSetChanged();
						mPresenter.clearRoomMember(member.uid);
						mViewHolder.checkShowMemberAdminFunc();
					}

					@Override
					public void onError(int errorCode, String errorMsg) {
						// On failure the list stays as it was and only the server's message is
						// shown.
						ToastUtils.showLongToast(mActivity, errorMsg);

					}
				});
				dialog.dismiss();
			}

			@Override
			public void onNegative(MaterialDialog dialog) {
				dialog.dismiss();

			}

		});
	}

	/**
	 * Returns null when the presenter has no members, but an empty list when members exist and
	 * none is a deputy host. Example: members with uids 5 and 9, where only 9 is a deputy host,
	 * give a one-element list holding uid 9.
	 */
	public List<UserSimpleInfoEntity> getOnlineMembers() {
		List<UserSimpleInfoEntity> members = mPresenter.getMembers();
		if (members == null || members.size() == 0) {
			return null;
		}

		List<UserSimpleInfoEntity> onlines = new ArrayList<UserSimpleInfoEntity>();
		for (UserSimpleInfoEntity m : members) {
			if (mPresenter.containDeputyHostUid(m.uid)) {
				onlines.add(m);
			}
		}
		return onlines;
	}

	public void showTransferHostDialog(List<UserSimpleInfoEntity> onlines) {
		if (mTransferHostDialog == null) {
			mTransferHostDialog = new TransferHostDialog(mActivity);
		}
		// The list goes straight to TransferHostAdapter.setItems, which copies it and preselects
		// its first entry.
		mTransferHostDialog.show(mActivity, onlines);
	}

	/**
	 * Row adapter for full member entries: nickname, signature, avatar and follow button, plus
	 * delete or leave icons chosen by owner status and editMode.
	 */
	class LiveMemberAdapter extends BaseQuickAdapter {

		@Override
		protected void convert(BaseViewHolder helper, Object item) {
			bindItem(helper, (UserSimpleInfoEntity) item);
		}

		Context context = null;

		RecyclerView recyclerView = null;

		boolean editMode = false;

		boolean isOwner = false;

		/**
		 * Maps uid to followed flag. A uid with no entry gets no follow button at all, which
		 * differs from an entry of false, which shows the follow prompt.
		 */
		private Map<Long, Boolean> followStates = new HashMap<Long, Boolean>();

		public LiveMemberAdapter(Context context, List<UserSimpleInfoEntity> data, RecyclerView recyclerView) {
			super(R.layout.layout_live_member_item, data);
			this.context = context;
			this.recyclerView = recyclerView;

			// Owner status is computed once here; a later change of room owner does not update it.
			isOwner = (localUid == mPresenter.getRoomOwnerUid());
		}

		public void toggleEditMode() {
			editMode = !editMode;
			notifyDataSetChanged();
		}

		public void putFollowStates(@NonNull Map<Long, Boolean> followStates) {
			// Merges entries without refreshing; the rows change only at the next
			// notifyDataSetChanged.
			this.followStates.putAll(followStates);
		}

		public void setFollowed(long uid, boolean followed) {
			Boolean f = followStates.get(uid);
			// Refreshes only when the stored state changes, which includes the first time a uid is
			// recorded.
			if (f == null || f.booleanValue() != followed) {
				followStates.put(uid, followed);
				notifyDataSetChanged();
			}
		}

		public boolean isFollowed(long uid) {
			Boolean f = followStates.get(uid);
			return f == null ? false : f.booleanValue();
		}

		protected void bindItem(final BaseViewHolder helper, final UserSimpleInfoEntity vo) {
			helper.setText(R.id.tv_nickname, StringUtils.ensureNotEmpty(vo.nickName));
			helper.setText(R.id.tv_sign, StringUtils.ensureNotEmpty(vo.sign));
			helper.addOnClickListener(R.id.iv_del).addOnClickListener(R.id.iv_leave)
					.addOnClickListener(R.id.iv_avatar).addOnClickListener(R.id.btn_follow);

			// The owner sees delete icons only in edit mode and not on their own row, and sees no
			// leave icons. Other users see no delete icons and see the leave icon only on their
			// own row.
			if (isOwner) {
				helper.setVisible(R.id.iv_del, editMode && vo.uid != localUid);
				helper.setVisible(R.id.iv_leave, false);
			} else {
				helper.setVisible(R.id.iv_del, false);
				helper.setVisible(R.id.iv_leave, localUid == vo.uid);
			}

			Boolean f = followStates.get(vo.uid);
			if (f == null) {
				helper.setVisible(R.id.btn_follow, false);
			} else {
				helper.setVisible(R.id.btn_follow, true);
				if (!f.booleanValue()) {
					helper.setBackgroundRes(R.id.btn_follow, R.drawable.live_member_follow_bg);
					helper.setText(R.id.btn_follow, R.string.text_to_follow);
					helper.setTextColor(R.id.btn_follow, mActivity.getResources().getColor(R.color.mh_text_red));
				} else {
					helper.setBackgroundRes(R.id.btn_follow, R.drawable.live_member_followed_bg);
					helper.setText(R.id.btn_follow, R.string.text_has_follow);
					helper.setTextColor(R.id.btn_follow, mActivity.getResources().getColor(R.color.mh_text_gray));
				}
			}

			final CircularWebImageView circularWebImageView = (CircularWebImageView) helper.getView(R.id.iv_avatar);
			circularWebImageView.setAvatarUrl(vo.avatarUrl, R.drawable.default_avatar);
		}

	}

	/**
	 * Avatar-only row adapter used by this controller; rows register a click listener only on the
	 * avatar.
	 */
	class SimpleMemberAdapter extends BaseQuickAdapter {
		Context context = null;
		RecyclerView recyclerView = null;

		@Override
		protected void convert(BaseViewHolder helper, Object item) {
			bindItem(helper, (UserSimpleInfoEntity) item);
		}

		public UserSimpleInfoEntity findMemberByUid(long uid) {
			List<UserSimpleInfoEntity> members = getData();
			if (members == null || members.size() == 0) {
				return null;
			}
			UserSimpleInfoEntity u = null;
			// Linear scan that returns the first row whose uid matches, or null.
			for (UserSimpleInfoEntity m : members) {
				if (m.uid == uid) {
					u = m;
					break;
				}
			}
			return u;
		}

		public SimpleMemberAdapter(Context context, List<UserSimpleInfoEntity> data, RecyclerView recyclerView) {
			super(R.layout.layout_live_member_item_simple, data);
			this.context = context;
			this.recyclerView = recyclerView;
		}

		protected void bindItem(final BaseViewHolder helper, final UserSimpleInfoEntity vo) {
			helper.addOnClickListener(R.id.iv_avatar);
			final CircularWebImageView circularWebImageView = (CircularWebImageView) helper.getView(R.id.iv_avatar);
			circularWebImageView.setAvatarUrl(vo.avatarUrl, R.drawable.default_avatar);
		}

	}

	private void doStopBroadcast() {
		mActivity.liveStopBroadcast();
	}

	/**
	 * Uses the live id, whereas quitting uses the room id. On success the activity stops
	 * broadcasting through its transfer-specific path and the popup closes; on failure the popup
	 * stays open and a toast is shown.
	 */
	private void doTransferHost(long newHostUid) {
		long liveId = mPresenter.getLiveId();
		mLiveLogic.liveSetHost(liveId, newHostUid, new LogicCallback() {
			@Override
			public void onFinish(Object result) {
				onTransferHostFinished((EmptyDataEntity) result);
			}

			public void onTransferHostFinished(EmptyDataEntity result) {
				mActivity.liveStopBroadcastForTransferHost();
				mTransferHostDialog.dismiss();
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				ToastUtils.showToast(mActivity, R.string.live_tips_fail_transfer_host);
			}
		});

	}

	public void reInit() {
	}

	class TransferHostAdapter extends BaseAdapter {
		/**
		 * Uid of the row that shows the checked icon; 0 means no selection, and onClickTransfer
		 * rejects it together with any negative value.
		 */
		public long selectedUid = 0;
		private List<UserSimpleInfoEntity> items = new ArrayList<UserSimpleInfoEntity>();
		private LayoutInflater inflater = null;

		public TransferHostAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Copies the incoming list and preselects its first entry; with an empty list the earlier
		 * selectedUid is kept.
		 */
		public void setItems(List<UserSimpleInfoEntity> items) {
			this.items.clear();
			this.items.addAll(items);

			// Auto select the first member
			if (items != null && items.size() > 0) {
				this.selectedUid = items.get(0).uid;
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TransferHostItemHolder holder = null;
			// A new row inflates its layout and stores its holder in the tag; a recycled row takes
			// the holder back from the tag instead of searching its views again.
			if (convertView == null) {
				holder = new TransferHostItemHolder();
				convertView = inflater.inflate(R.layout.layout_live_voice_transfer_host_item, null);
				holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
				holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
				holder.checkView = (ImageView) convertView.findViewById(R.id.iv_check);
				convertView.setTag(holder);
			} else {
				holder = (TransferHostItemHolder) convertView.getTag();
			}

			UserSimpleInfoEntity user = (UserSimpleInfoEntity) getItem(position);
			if (user == null) {
				return null;
			}
			holder.nicknameView.setText(StringUtils.ensureNotEmpty(user.nickName));
			ImageViewUtils.displayAvatra80(user.avatarUrl, holder.avatarView);

			// Example: with rows for uids 3 and 8 and selectedUid 3, row 0 gets icon_checked and
			// row 1 gets icon_uncheck.
			if (user.uid == selectedUid) {
				holder.checkView.setImageResource(R.drawable.icon_checked);
			} else {
				holder.checkView.setImageResource(R.drawable.icon_uncheck);
			}
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}

	class TransferHostItemHolder {
		public ImageView avatarView = null;
		public TextView nicknameView = null;
		public ImageView checkView = null;
	}

	class TransferHostDialog {

		private CommonPopupWindow popupWindow = null;

		private View rootView = null;

		private TransferHostAdapter adapter = null;

		@BindView(R.id.lv_members)
		ListView lvMembers;

		public TransferHostDialog(Activity activity) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			rootView = inflater.inflate(R.layout.popup_live_voice_transfer_host, null);
			ButterKnife.bind(this, rootView);
			popupWindow = new CommonPopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setType(2);
			adapter = new TransferHostAdapter(mActivity);
			lvMembers.setAdapter(adapter);
			lvMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					UserSimpleInfoEntity u = (UserSimpleInfoEntity) adapter.getItem(position);
					if (u == null) {
						return;
					}
					// Redrawing every row clears the check from the previously selected entry.
					adapter.selectedUid = u.uid;
					adapter.notifyDataSetInvalidated();
				}
			});
		}

		@OnClick(R.id.vg_main)
		void onClickEmpty() {
			dismiss();
		}

		@OnClick(R.id.iv_close)
		void onClickClose() {
			dismiss();
		}

		@OnClick(R.id.tv_quit)
		void onClickQuit() {
			dismiss();
			doStopBroadcast();
		}

		@OnClick(R.id.tv_transfer)
		void onClickTransfer() {
			// selectedUid comes from setItems' preselection or from the last row tapped.
			long selectedUid = adapter.selectedUid;
			if (selectedUid <= 0) {
				ToastUtils.showToast(mActivity, R.string.live_tips_no_transfer_host_uid);
				return;
			}
			doTransferHost(selectedUid);
		}

		public void dismiss() {
			popupWindow.dismiss();
		}

		/**
		 * Refills the list before showing. The popup covers the parent in both dimensions and is
		 * placed at the activity's content view with no gravity and zero offsets.
		 */
		public void show(Activity activity, List<UserSimpleInfoEntity> onlineMembers) {
			adapter.setItems(onlineMembers);
			adapter.notifyDataSetChanged();

			popupWindow.showAtLocation(AndroidUtil.getContentView(activity), Gravity.NO_GRAVITY, 0, 0);
		}
	}

}
