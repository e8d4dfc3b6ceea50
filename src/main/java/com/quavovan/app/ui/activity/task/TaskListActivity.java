/*
 * Shows the task page: a header with the daily sign-in days and a timed reward box, a broadcast
 * ticker, and a sectioned task list whose buttons either navigate to the task's target screen or
 * claim its reward. onCreate wires the adapter and header, then loads the ticker texts, sign-in
 * info and box status. Every onResume rebuilds the task list from the server, and each successful
 * claim, WeChat binding or phone-task completion reloads it again. Box state lives in
 * isBoxAvailable and boxLeftTime, which are shared between a one-second countdown and the header's
 * box click. Opening the box stores a reward token; the share button passes it on, and a later
 * ShareSuccessEvent must match it before the wallet reward is claimed.
 */
package com.quavovan.app.ui.activity.task;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavovan.app.MyApplication;
import com.quavovan.app.R;
import com.quavovan.app.annotation.NeedLogin;
import com.quavovan.app.cache.UserCacheManager;
import com.quavovan.app.clientapi.DouHuaClientApi;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.entity.CarouselTextListEntity;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.RewardInfoEntity;
import com.quavovan.app.data.entity.apprentice.CheckIsCanInputInviteCodeResultEntity;
import com.quavovan.app.data.entity.box.BoxInfoEntity;
import com.quavovan.app.data.entity.task.MyTaskListResultEntity;
import com.quavovan.app.data.entity.task.SignInDayEntity;
import com.quavovan.app.data.entity.task.SignInEntity;
import com.quavovan.app.data.entity.task.SignInInfoResultEntity;
import com.quavovan.app.data.entity.task.TaskEntity;
import com.quavovan.app.data.entity.wallet.WalletRewardInfoEntity;
import com.quavovan.app.event.BoxOpenEvent;
import com.quavovan.app.event.ShareSuccessEvent;
import com.quavovan.app.event.apprentice.InputInviteCodeSuccessEvent;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.ApiLogic;
import com.quavovan.app.logic.BoxLogic;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.SystemLogic;
import com.quavovan.app.logic.TaskLogic;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.logic.WalletLogic;
import com.quavovan.app.preference.PreferenceUtils;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.adapter.task.SignInAdapter;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.ui.base.CommonPopupWindow;
import com.quavovan.app.ui.popupwindow.PopupRewardSuccess;
import com.quavovan.app.ui.popupwindow.PopupSignInSuccess;
import com.quavovan.app.ui.view.custom.CycleBroadcastView;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.DateUtil;
import com.quavovan.app.util.TimeUtils;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.image.GlideUtils;
import com.quavovan.app.util.rx.RxUtil;
import com.quavovan.app.util.thirdauth.IAuthListener;
import com.quavovan.app.util.thirdauth.WXAuth;
import com.quavovan.app.vo.SignInDayVO;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 任务列表页
 */
@NeedLogin
public class TaskListActivity extends BaseToolbarSwipBackActivity {

    /**
     * Item types that TaskListAdapter maps to the section-heading layout (1) and the task-row
     * layout (2); each TaskVO constructor picks one.
     */
    public static final int ITEM_TYPE_TITLE = 1;
    public static final int ITEM_TYPE_TASK = 2;

    @BindView(R.id.rv_task_list)
    RecyclerView rvTaskList;
    @BindView(R.id.cbv_notify)
    CycleBroadcastView cbvNotify;

    private TaskListActivity mActivity;
    /**
     * Read from the launch intent, 0 when absent; handleShowTask consumes it after a list load and
     * resets it to 0.
     */
    private long mShowTaskId;//需要显示的任务id
    private HeadViewHolder headViewHolder;
    private TaskListAdapter mAdapter;
    /**
     * Backing list shared with mAdapter by reference; it is cleared and refilled in place, so the
     * adapter sees the changes after the notify calls.
     */
    private List<TaskVO> taskList;

    private SystemLogic mSystemLogic;
    private UserLogic mUserLogic;
    private TaskLogic mTaskLogic;
    private BoxLogic mBoxLogic;
    private WalletLogic mWalletLogic;

    private Account localAccount;

    private WXAuth mWXAuth;
    private boolean isBindWechat = false;
    /**
     * The inserted invite-code row, kept so checkApprenticeTask can see whether it is already
     * listed and the invite-code event removes only this exact object from index 2.
     */
    private TaskVO apprenticeInputCodeTask = null;

    /**
     * Whether the box can be opened now; it is set from the server's remaining time and by the
     * countdown, and read by HeadViewHolder.onClickBox.
     */
    private boolean isBoxAvailable = false;
    private long boxLeftTime = 0;//宝箱到可用时间的剩余时间
    /**
     * Countdown subscription; it is disposed before a new one starts, on reset and in onDestroy.
     */
    private Disposable scriptBoxTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);

        setTitle("任务");
        mActivity = this;
        mShowTaskId = getIntent().getLongExtra("extra_show_task_id", 0);
        mTaskLogic = new TaskLogic(mActivity);
        mSystemLogic = LogicFactory.getSystemLogic(mActivity);
        mUserLogic = LogicFactory.getUserLogic(mActivity);
        mBoxLogic = LogicFactory.getBoxLogic(mActivity);
        mWalletLogic = LogicFactory.getWalletLogic(mActivity);

        // The account is loaded once here, so the mobile number checked for the phone task comes
        // from this snapshot rather than a fresh read.
        localAccount = mUserLogic.loadLocalAccount();

        taskList = new ArrayList<>();
        // The adapter holds taskList itself and the header view is added separately, so adapter
        // positions run one higher than list indices.
        mAdapter = new TaskListAdapter(taskList);
        View headView = getLayoutInflater().inflate(R.layout.layout_task_head, null, false);
        headViewHolder = new HeadViewHolder(headView);
        mAdapter.setHeaderView(headView);
        rvTaskList.setAdapter(mAdapter);
        rvTaskList.setLayoutManager(new LinearLayoutManager(mActivity));

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Here position indexes taskList with the header left out, which is why
                // notifyItemChanged below adds one.
                TaskVO taskVO = taskList.get(position);
                switch (view.getId()) {
                    case R.id.iv_do_task:
                        // finishStatus 0 runs the action chosen by jumpPage, 1 claims the reward
                        // and 2 does nothing; a jumpPage value with no branch only reports the
                        // event.
                        switch (taskVO.taskEntity.finishStatus) {
                            case 0:
                                if (taskVO.taskEntity.jumpPage == 1) {
                                    Navigator.getInstance().gotoAccountSetting(mActivity);
                                } else if (taskVO.taskEntity.jumpPage == 2) {
                                    bindWechat();
                                } else if (taskVO.taskEntity.jumpPage == 3) {
                                    Navigator.getInstance().gotoWebPage(mActivity, taskVO.taskEntity.title, taskVO.taskEntity.jumpUrl);
                                } else if (taskVO.taskEntity.jumpPage == 4) {
                                    DouHuaClientApi.getInstance().handlePreUri(mActivity, taskVO.taskEntity.jumpUrl);
                                } else if (taskVO.taskEntity.jumpPage == 5) {
                                    Navigator.getInstance().gotoHome(mActivity, false);
                                } else if (taskVO.taskEntity.jumpPage == 6) {
                                    Navigator.getInstance().gotoApprenticeList(mActivity);
                                } else if (taskVO.taskEntity.jumpPage == 7) {
                                    Navigator.getInstance().gotoPostChannelAudio(mActivity);
                                } else if (taskVO.taskEntity.jumpPage == 8) {
                                    Navigator.getInstance().gotoShareSceneCreate(mActivity, 3, null);
                                } else if (taskVO.taskEntity.jumpPage == 9) {
                                    Navigator.getInstance().gotoShareSceneCreate(mActivity, 1, null);
                                } else if (taskVO.taskEntity.jumpPage == 10) {
                                    Navigator.getInstance().gotoShareSceneCreate(mActivity, 4, null);
                                } else if (taskVO.taskEntity.jumpPage == 11) {
                                    Navigator.getInstance().gotoShareSceneCreate(mActivity, 2, null);
                                } else if (taskVO.taskEntity.jumpPage == 1002) {
                                    Navigator.getInstance().gotoApprenticeInputCode(mActivity);
                                } else if (taskVO.taskEntity.jumpPage == 12) {
                                    Navigator.getInstance().gotoBindPhone(mActivity);
                                } else if (taskVO.taskEntity.jumpPage == 13) {
                                    Navigator.getInstance().gotoRoomList(mActivity);
                                }
                                // Reported for every status-0 tap, whether or not a jumpPage
                                // branch matched.
                                ReportUtil.reportEvent(mActivity, "mission_goto");
                                break;
                            case 1:
                                getTaskReward(taskVO.taskEntity);
                                break;
                            case 2:
                                break;
                        }
                        break;
                    case R.id.ll_simple_content:
                        // Only the flag is flipped; convert reads it to show the description row
                        // and set the arrow rotation.
                        taskVO.showDesc = !taskVO.showDesc;
                        mAdapter.notifyItemChanged(position + 1);//headView也是一个itemPosition
                        break;
                }
            }
        });

        // These three loads are started once here; the task list itself is loaded in onResume,
        // which also runs right after the first onCreate.
        loadNotifyInfo();
        loadSignInInfo();
        checkBoxStatus();

        ReportUtil.reportEvent(this, "mission_show");
    }

    //检测可否完成绑定手机任务
    private void checkCanFinishBindMobileTask() {
        //如果已绑定手机则直接可以完成
        String mobile = localAccount.getMobile();
        // Only an account snapshot with a stored mobile number completes the task; with none,
        // nothing happens and the task keeps status 0 until the next reload calls this again.
        if (StringUtils.isNotEmpty(mobile)) {
            // The server call takes the number as a long, parsed from the stored string.
            long number = Long.valueOf(mobile);
            mUserLogic.finishBindMobileTask(number, new LogicCallback() {
                @Override
                public void onFinish(Object data) {
                    handleResult((EmptyDataEntity) data);
                }

                public void handleResult(EmptyDataEntity result) {
                    // On success the list is reloaded to show the task's new status; that reload
                    // calls this method again only if the task is still at status 0.
                    loadTaskList();
                }

                @Override
                public void onError(int code, String message) {
                    ToastUtils.showToast(message);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadTaskList();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Looks for any new-user (type 1) or daily (type 2) task whose reward is waiting to be
        // claimed (status 1); heading rows have no taskEntity and are skipped by the null check.
        boolean isHasRewardable = false;
        if (taskList != null && taskList.size() > 0) {
            for (TaskVO taskVO : taskList) {
                TaskEntity taskEntity = taskVO.taskEntity;
                if (taskEntity != null
                        && (taskEntity.taskType == 1 || taskEntity.taskType == 2)
                        && taskEntity.finishStatus == 1) {
                    isHasRewardable = true;
                    break;
                }
            }
        }
        // The flag is stored every time the page stops; it is false when the list is empty or
        // holds no claimable task.
        UserCacheManager.getInstance().setHasTaskRewardable(isHasRewardable);
    }

    @Override
    protected void onDestroy() {
        // Disposed before super, so the countdown no longer updates header views once the activity
        // is destroyed.
        RxUtil.destroyDisposable(scriptBoxTimer);
        super.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void bindWechat() {
        // Checks run in order: a missing login goes to the login screen, debug builds and
        // already-bound accounts stop with a toast, and a missing WeChat app stops before auth
        // starts.
        if (getLocalUid() <= 0) {
            Navigator.getInstance().gotoLogin(mActivity);
            return;
        }

        if (MyApplication.getApplication().isDebug()) {
            ToastUtils.showToast("debug版本不支持绑定微信");
            return;
        }

        if (isBindWechat) {
            ToastUtils.showToast("已绑定");
            return;
        }
        // The WXAuth instance is fetched on the first bind attempt and reused afterwards.
        if (mWXAuth == null) {
            mWXAuth = WXAuth.getInstance(this);
        }
        if (!mWXAuth.isThirdAppInstalled()) {
            ToastUtils.showToast("请先安装微信");
            return;
        }
        mWXAuth.auth(this, new IAuthListener() {
            @Override
            public void onAuthSuccess(String[] callbacks) {
                String code = callbacks[0];//微信code
                doBindWechat(code);
            }

            @Override
            public void onAuthFailure() {
            }
        });
    }

    private void doBindWechat(String code) {
        mUserLogic.bindWechat(code, new LogicCallback() {
            @Override
            public void onFinish(Object data) {
                handleResult((EmptyDataEntity) data);
            }

            public void handleResult(EmptyDataEntity result) {
                // Marks the account as bound, so later taps on the binding task show the bound
                // toast without calling the server.
                isBindWechat = true;
                loadTaskList();
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showToast(message);
            }
        });
    }

    private void loadTaskList() {
        mTaskLogic.myTasks(new LogicCallback() {

            @Override
            public void onFinish(Object data) {
                handleResult((MyTaskListResultEntity) data);
            }

            public void handleResult(MyTaskListResultEntity result) {
                // The list is rebuilt from scratch on each load: the apprentice heading and the
                // fixed apprentice task at indices 0 and 1, then the new-user heading with type 1
                // tasks, then the daily heading with type 2 tasks; tasks of any other type are
                // dropped. Clearing also removes any invite-code row, which checkApprenticeTask
                // may insert again.
                taskList.clear();

                //收徒任务
                taskList.add(new TaskVO("收徒任务"));

                taskList.add(new TaskVO(TaskEntity.createApprenticeTask1()));

                //新手任务
                taskList.add(new TaskVO("新手任务"));
                // result.myTasks is walked twice, once per section, keeping the server's order
                // within each section.
                for (TaskEntity task : result.myTasks) {
                    if (task.taskType == 1) {
                        taskList.add(new TaskVO(task));
                        //针对自动完成的绑定手机任务做特殊处理
                        if (task.id == 25 && task.finishStatus == 0) {
                            // Runs on each load while this task is still unfinished; its own
                            // success reloads the list again.
                            checkCanFinishBindMobileTask();
                        }
                    }
                }

                //日常任务
                taskList.add(new TaskVO("日常任务"));
                for (TaskEntity task : result.myTasks) {
                    if (task.taskType == 2) {
                        taskList.add(new TaskVO(task));
                    }
                }

                // handleShowTask and checkApprenticeTask run only after the list is filled, since
                // both work on its rows.
                mAdapter.notifyDataSetChanged();
                handleShowTask();

                checkApprenticeTask();
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showToast(message);
            }
        });
    }

    private void checkApprenticeTask() {
        //针对收徒任务2特殊处理
        mUserLogic.checkIsCanInputInviteCode(new LogicCallback() {
            @Override
            public void onFinish(Object result) {
                handleResult((CheckIsCanInputInviteCodeResultEntity) result);
            }

            public void handleResult(CheckIsCanInputInviteCodeResultEntity data) {
                // Inserts only when the server allows code entry and the row is not already
                // present; after loadTaskList clears the list, contains() is false, so the row is
                // created again after every reload.
                if (data.canInputInviteCode && (apprenticeInputCodeTask == null || !taskList.contains(apprenticeInputCodeTask))) {
                    apprenticeInputCodeTask = new TaskVO(TaskEntity.createApprenticeTask2());
                    // Index 2 puts the row right after the apprentice heading and the fixed
                    // apprentice task; the size check keeps add from throwing on a list of two
                    // rows or fewer.
                    if (taskList.size() > 2) {
                        taskList.add(2, apprenticeInputCodeTask);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    //打开需要显示的任务页面
    private void handleShowTask() {
        if (mShowTaskId <= 0) {
            return;
        }
        TaskEntity showTask = null;
        // The loop does not break, so if several rows share the id, the last one wins.
        for (TaskVO taskVO : taskList) {
            if (taskVO.taskEntity != null && taskVO.taskEntity.id == mShowTaskId) {
                showTask = taskVO.taskEntity;
            }
        }
        // Only the task with id 12 opens a page; any other requested id is just cleared below.
        if (showTask != null && showTask.id == 12L) {
            String url = showTask.jumpUrl;
            // Only non-empty urls under the debug API flag change; for example, page?x=1 becomes
            // page?x=1&env=test, and page becomes page?env=test.
            if (StringUtils.isNotEmpty(url) && ApiLogic.isApiDebug) {
                // Against the debug API, "env=test" is appended to the page's query string.
                url = url + (url.contains("?") ? "&env=test" : "?env=test");
            }
            Navigator.getInstance().gotoWebPage(mActivity, showTask.title, url);
        }
        // Reset after handling, so later onResume reloads do not open the page again.
        mShowTaskId = 0;
    }

    private void loadNotifyInfo() {
        mSystemLogic.getCarouselTexts(2, new LogicCallback() {
            @Override
            public void onFinish(Object data) {
                handleResult((CarouselTextListEntity) data);
            }

            public void handleResult(CarouselTextListEntity result) {
                // A null result, a null list or an empty list stops and hides the ticker;
                // otherwise the ticker is shown and started with the texts.
                if (result == null || result.list == null || result.list.isEmpty()) {
                    cbvNotify.stop();
                    cbvNotify.setVisibility(View.GONE);
                    return;
                }

                cbvNotify.setVisibility(View.VISIBLE);
                cbvNotify.startShow(result.list);
            }

            @Override
            public void onError(int code, String message) {
                Logger.d2(LOG_TAG, "[loadNotifyInfo] error=" + StringUtils.ensureNotEmpty(message));
            }
        });
    }

    private void loadSignInInfo() {
        mTaskLogic.signInInfo(new LogicCallback() {
            @Override
            public void onFinish(Object data) {
                handleResult((SignInInfoResultEntity) data);
            }

            public void handleResult(SignInInfoResultEntity result) {
                // The header redraws the day list and the sign-in button from this result and
                // updates its isSignIn flag.
                headViewHolder.update(result);
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showToast(message);
            }
        });
    }

    private void signIn() {
        // Login is checked again through a fresh LogicFactory lookup rather than through
        // mUserLogic.
        if (!LogicFactory.getUserLogic(mActivity).isLogin()) {
            Navigator.getInstance().gotoLogin(mActivity);
            return;
        }
        // The loading dialog shown here is hidden in both callbacks; on success, that happens
        // after the popup and state updates.
        showLoadingDialog();
        mTaskLogic.signIn(new LogicCallback() {
            @Override
            public void onFinish(Object data) {
                handleResult((SignInEntity) data);
            }

            public void handleResult(SignInEntity result) {
                new PopupSignInSuccess().show(mActivity, result);
                // Sign-in info is reloaded so that the header's isSignIn flag and button switch to
                // the signed state.
                loadSignInInfo();
                ReportUtil.reportEvent(mActivity, "check_in");
                // Records today's formatted date under show_sign_in_latest_date; the write is
                // skipped when the stored date already matches.
                String currDate = DateUtil.formatDate(new Date());
                String signInDate = PreferenceUtils.getString("show_sign_in_latest_date", "");
                if (!currDate.equals(signInDate)) {
                    PreferenceUtils.putString("show_sign_in_latest_date", currDate);
                }
                hideLoadingDialog();
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showToast(message);
                hideLoadingDialog();
            }
        });
    }

    private void getTaskReward(final TaskEntity task) {
        showLoadingDialog();
        mTaskLogic.getTaskReward(task.id, new LogicCallback() {
            @Override
            public void onFinish(Object data) {
                handleResult((EmptyDataEntity) data);
            }

            public void handleResult(EmptyDataEntity result) {
                // The sign-in success popup is reused for task rewards by filling a SignInEntity
                // with the task's reward type and count and isSignIn set to false.
                SignInEntity signInEntity = new SignInEntity();
                signInEntity.rewardType = task.rewardType;
                signInEntity.rewardCount = task.rewardCount;
                signInEntity.isSignIn = false;
                new PopupSignInSuccess().show(mActivity, signInEntity);
                // The reload shows the task's new status after the claim.
                loadTaskList();
                ReportUtil.reportEvent(mActivity, "mission_cashing_prize");
                hideLoadingDialog();
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showToast(message);
                hideLoadingDialog();
            }
        });
    }


    public void checkBoxStatus() {
        // Both box calls here, and the BoxOpenEvent posted after opening, pass the same argument,
        // 2.
        mBoxLogic.getActiveRemainTime(2, new LogicCallback() {
            @Override
            public void onFinish(Object data) {
                handleResult((BoxInfoEntity) data);
            }

            public void handleResult(BoxInfoEntity result) {
                checkBoxTimer(result);
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showToast(message);
            }
        });
    }

    private void checkBoxTimer(BoxInfoEntity result) {
        //处理倒计时逻辑
        isBoxAvailable = result.nextActiveRemainTime <= 0;
        // The header switches first, so the gray box and the time row show before the first tick.
        headViewHolder.updateBox(isBoxAvailable);
        if (isBoxAvailable) {
            resetBoxTimer();
        } else {
            // Integer division to whole seconds drops the remainder; a value under 1000 gives 0,
            // and startBoxTimer then skips the countdown.
            boxLeftTime = result.nextActiveRemainTime / 1000;
            startBoxTimer();
        }

    }

    private void resetBoxTimer() {
        // Disposing first stops a running countdown, so it cannot flip the state later.
        RxUtil.destroyDisposable(scriptBoxTimer);
        boxLeftTime = 0;
    }

    private void startBoxTimer() {
        if (boxLeftTime <= 0) {
            Logger.d2(LOG_TAG, "[startBoxTimer] skip due to no left time. boxLeftTime=" + boxLeftTime);
            return;
        }
        // Any earlier countdown is disposed, so only one ticker decrements boxLeftTime.
        RxUtil.destroyDisposable(scriptBoxTimer);
        scriptBoxTimer = RxUtil.createInterval(1, TimeUnit.SECONDS, new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                handleTick(aLong);
            }

            public void handleTick(Long tick) {
                // With boxLeftTime at 2, the first tick shows 1, the second shows 0, and the third
                // finds 0, stops the ticker and switches the header to the open box.
                if (boxLeftTime <= 0) {
                    resetBoxTimer();
                    isBoxAvailable = true;
                    headViewHolder.updateBox(isBoxAvailable);
                    return;
                }
                boxLeftTime--;
                // The text shown is the value after the decrement, cast to int for the formatter.
                headViewHolder.tvBoxTime.setText(TimeUtils.getClockTime((int) boxLeftTime));
            }
        });
    }

    private void openBox() {
        showLoadingDialog("正在打开宝箱");
        mBoxLogic.openBox(2, new LogicCallback() {
            @Override
            public void onFinish(Object data) {
                handleResult((BoxInfoEntity) data);
            }

            public void handleResult(BoxInfoEntity result) {
                hideLoadingDialog();
                // The token is saved before the popup shows, since its share button and the later
                // ShareSuccessEvent both depend on it.
                receiveRewardToken = result.receiveRewardToken;
                if (result.rewardInfo != null) {
                    // The popup is created on the first reward and reused for later ones.
                    if (mBoxRewardSuccessDialog == null) {
                        mBoxRewardSuccessDialog = new BoxRewardSuccessDialog();
                    }
                    mBoxRewardSuccessDialog.showReward(result.rewardInfo);
                }
                // The server's new remaining time greys the box and restarts the countdown, and
                // the same value goes out to other listeners through the event.
                checkBoxTimer(result);
                EventBus.getDefault().post(new BoxOpenEvent(2, result.nextActiveRemainTime));
            }

            @Override
            public void onError(int code, String message) {
                hideLoadingDialog();
                ToastUtils.showToast(message);
            }
        });
    }

    public void onEvent(InputInviteCodeSuccessEvent event) {//监听邀请码输入成功事件，移除输入邀请码任务
        // Removes the row only when the object at index 2 is the one inserted earlier, compared by
        // reference, so any other row at that index is left alone.
        if (apprenticeInputCodeTask != null && taskList.size() > 2 && apprenticeInputCodeTask == taskList.get(2)) {
            taskList.remove(2);
            mAdapter.notifyDataSetChanged();
            apprenticeInputCodeTask = null;//确保不会重复移除
        }
    }


    /**
     * Created on the first box reward that carries rewardInfo.
     */
    private BoxRewardSuccessDialog mBoxRewardSuccessDialog;
    /**
     * Token from the latest openBox result; onEvent claims the wallet reward only for a share
     * whose non-empty extraInfo equals it.
     */
    private String receiveRewardToken;

    /**
     * Full-screen popup shown after the box opens; it is built once with its layout, and
     * ButterKnife binds its money text and its share and close clicks.
     */
    class BoxRewardSuccessDialog {
        private View contentView;
        private CommonPopupWindow popupWindow;
        @BindView(R.id.tv_money)
        TextView tvMoney;

        public BoxRewardSuccessDialog() {
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.popup_box_reward_success, null);
            popupWindow = new CommonPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setType(2);
            ButterKnife.bind(this, contentView);
        }

        @OnClick(R.id.iv_share)
        public void onClickShare() {
            // Passes receiveRewardToken into the share flow, so the resulting ShareSuccessEvent
            // can be matched back to this box reward.
            Navigator.getInstance().gotoShareSceneCreate(mActivity, 1, receiveRewardToken);
            ReportUtil.reportEvent(mActivity, "wechatmoment_invite_all");
            popupWindow.dismiss();
        }

        @OnClick(R.id.iv_close)
        public void hide() {
            popupWindow.dismiss();
            ReportUtil.reportEvent(mActivity, "awardbox_close");
        }


        public void showReward(RewardInfoEntity rewardInfo) {
            // For example, a rewardCount of 50 shows +50金币.
            tvMoney.setText(String.format("+%d金币", rewardInfo.rewardCount));
            // Shown over the activity's content view at offset 0,0 with no gravity flags.
            popupWindow.showAtLocation(AndroidUtil.getContentView(mActivity), 0, 0, 0);
        }
    }

    /**
     * Created on the first share reward and reused afterwards.
     */
    private PopupRewardSuccess mShareSuccessDialog;

    private void showShareSuccessDialog(RewardInfoEntity rewardInfo) {
        if (mShareSuccessDialog == null) {
            mShareSuccessDialog = new PopupRewardSuccess(mActivity);
            mShareSuccessDialog.setAutoDismissDelay(60 * 1000);
            mShareSuccessDialog.setActionListener(new PopupRewardSuccess.ActionListener() {
                @Override
                public void onDismiss() {
                }
            });
        }

        mShareSuccessDialog.showForShare(rewardInfo);
    }

    public void onEvent(ShareSuccessEvent event) {
        // Only a share whose extraInfo equals the token from the latest box opening claims the
        // reward; any other share is ignored and not reported.
        if (StringUtils.isNotEmpty(event.extraInfo) && event.extraInfo.equals(receiveRewardToken)) {
            mWalletLogic.receiveRewardByToken(receiveRewardToken, new LogicCallback() {
                @Override
                public void onFinish(Object data) {
                    handleResult((WalletRewardInfoEntity) data);
                }

                public void handleResult(WalletRewardInfoEntity result) {
                    if (result != null && result.rewardInfo != null) {
                        // The popup appears only when the wallet result carries rewardInfo;
                        // otherwise the claim succeeds silently.
                        showShareSuccessDialog(result.rewardInfo);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    ToastUtils.showToast(message);
                }
            });

            // The share is reported as soon as the claim request is sent, before its result
            // arrives.
            ReportUtil.reportEvent(mActivity, "awardbox_share");
        }
    }


    /**
     * Holds the page header: a horizontal list of sign-in days, the sign-in button, and the box
     * with its countdown row.
     */
    public class HeadViewHolder {

        @BindView(R.id.rv_day_list)
        RecyclerView rvDayList;
        @BindView(R.id.rl_sign_in)
        ViewGroup vgSignIn;
        @BindView(R.id.tv_sign_in)
        TextView tvSignIn;
        @BindView(R.id.vg_box)
        ViewGroup vgBox;
        @BindView(R.id.iv_box)
        ImageView ivBox;
        @BindView(R.id.vg_time_left)
        ViewGroup vgTimeLeft;
        @BindView(R.id.tv_box_time)
        TextView tvBoxTime;
        /**
         * Starts true, so taps on sign-in do nothing until update() has loaded today's state.
         */
        private boolean isSignIn = true;
        private List<SignInDayVO> mData;
        private SignInAdapter mAdapter;

        public HeadViewHolder(View vg) {
            ButterKnife.bind(this, vg);
            mData = new ArrayList<>();
            mAdapter = new SignInAdapter(mData, false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvDayList.setLayoutManager(layoutManager);
            rvDayList.setAdapter(mAdapter);

            // Box clicks go through RxUtil.setupClicks instead of @OnClick; the handler reads the
            // activity's isBoxAvailable.
            RxUtil.setupClicks(vgBox, 2, new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    onClickBox();
                }
            });
        }

        public void update(SignInInfoResultEntity result) {
            mData.clear();
            // The day list is replaced on each update, not appended to.
            for (SignInDayEntity entity : result.dayInfos) {
                mData.add(new SignInDayVO(entity));
            }
            mAdapter.notifyDataSetChanged();
            this.isSignIn = result.currDaySignIn;
            vgSignIn.setBackgroundResource(result.currDaySignIn ? R.drawable.btn_sign_in_signed : R.drawable.btn_sign_in);
            tvSignIn.setText(result.currDaySignIn ? "已签到" : "签到");
        }

        /**
         * The disabled state clears the countdown text; the next tick fills it in.
         */
        public void updateBox(boolean isBoxEnable) {
            if (isBoxEnable) {
                vgBox.setBackgroundResource(R.drawable.box_open_bg);
                ivBox.setImageResource(R.drawable.box_enable);
                vgTimeLeft.setVisibility(View.GONE);
            } else {
                vgBox.setBackgroundResource(R.drawable.box_open_bg_gray);
                ivBox.setImageResource(R.drawable.box_disable);
                vgTimeLeft.setVisibility(View.VISIBLE);
                tvBoxTime.setText("");
            }
        }

        public void onClickBox() {
            if (!isBoxAvailable) {//不可领取
                // This toast shows while the countdown is still running or before the box status
                // has loaded.
                ToastUtils.showToast("暂时还不能领取");
                return;
            }
            //可以领取
            openBox();
            ReportUtil.reportEvent(mActivity, "awardbox_click");
        }

        @OnClick(R.id.rl_sign_in)
        public void onClickSignIn() {
            // Taps are ignored when today is already signed, so signIn is sent only when the
            // loaded state says not signed.
            if (!isSignIn) {
                signIn();
            }
        }
    }

    //task list container
    public class TaskVO implements MultiItemEntity {

        /**
         * A row built from a title is a heading with a null taskEntity; a row built from an entity
         * is a task with a null title. getItemType returns whichever type the constructor set.
         */
        public int itemType;
        public String title;
        public TaskEntity taskEntity;
        /**
         * Expanded state of the description, kept on the row object so it survives rebinding; it
         * resets when loadTaskList builds new rows.
         */
        public boolean showDesc;

        @Override
        public int getItemType() {
            return this.itemType;
        }

        public TaskVO(String title) { //任务分类标题
            this.title = title;
            this.itemType = ITEM_TYPE_TITLE;
        }

        public TaskVO(TaskEntity taskEntity) {
            this.taskEntity = taskEntity;
            this.itemType = ITEM_TYPE_TASK;
        }
    }

    public class TaskListAdapter extends BaseMultiItemQuickAdapter<TaskVO, BaseViewHolder> {

        /**
         * For example, the title Share with finishCount 1 and targetNum 3 gives Share(1/3).
         */
        private final String TITLE_FORMAT = "%s(%d/%d)";

        public TaskListAdapter(List<TaskVO> itemList) {
            super(itemList);
            // Registers one layout per item type, matching the two types TaskVO can carry.
            addItemType(ITEM_TYPE_TITLE, R.layout.layout_task_section_head);
            addItemType(ITEM_TYPE_TASK, R.layout.layout_task_cell);
        }

        @Override
        protected void convert(BaseViewHolder helper, TaskVO item) {
            if (item.getItemType() == ITEM_TYPE_TITLE) {
                helper.setText(R.id.tv_title, item.title);
            } else if (item.getItemType() == ITEM_TYPE_TASK) {
                TaskEntity task = item.taskEntity;
                // Every task row shows the do-task button and registers child clicks for the
                // content area and the button, which the activity's child-click listener handles.
                helper.setText(R.id.tv_title, getTitle(task))
                        .setText(R.id.tv_desc, task.description)
                        .setText(R.id.tv_reward_count, task.getRewardInfo())
                        .setTextColor(R.id.tv_reward_count, getResources().getColor(task.isRewardCoin() ? R.color.yellow_FF9900 : R.color.red_FF3333))
                        .setVisible(R.id.iv_do_task, true);
                //按钮状态
                int taskBtnImgRes = getTaskBtnImgRes(helper, task);
                // A result of 0 skips setImageResource, which keeps the GIF loaded for the special
                // apprentice task.
                if (taskBtnImgRes > 0) {
                    helper.setImageResource(R.id.iv_do_task, taskBtnImgRes);
                }
                helper.addOnClickListener(R.id.ll_simple_content);
                helper.addOnClickListener(R.id.iv_do_task);
                helper.setVisible(R.id.ll_desc, item.showDesc);
                ImageView ivArrow = helper.getView(R.id.iv_pull_up);
                // The arrow is unrotated when the description is expanded and turned 180 degrees
                // when it is collapsed.
                ivArrow.setRotation(item.showDesc ? 0 : 180);
            }
        }

        private int getTaskBtnImgRes(BaseViewHolder helper, TaskEntity task) {
            int ret = 0;
            // The task with type 1001 and id 1 gets an animated GIF through Glide and returns 0,
            // so convert does not overwrite it.
            if (task.taskType == 1001 && task.id == 1) {
                ImageView taskImage = helper.getView(R.id.iv_do_task);
                GlideUtils.loadGifImage(mContext, taskImage, R.drawable.task_btn_apprentice);
                return 0;
            }
            // Status 0 maps to the go button, 1 to receive and 2 to finished; any other status
            // returns 0.
            switch (task.finishStatus) {
                case 0:
                    ret = R.drawable.task_btn_go;
                    break;
                case 1:
                    ret = R.drawable.task_btn_receive;
                    break;
                case 2:
                    ret = R.drawable.task_btn_finished;
                    break;
            }
            return ret;
        }

        private String getTitle(TaskEntity task) {
            // A target of zero or less means there is no progress to show, so only the title is
            // returned.
            if (task.targetNum <= 0) {
                return StringUtils.ensureNotEmpty(task.title);
            }
            return String.format(TITLE_FORMAT, StringUtils.ensureNotEmpty(task.title), task.finishCount, task.targetNum);
        }
    }

}
