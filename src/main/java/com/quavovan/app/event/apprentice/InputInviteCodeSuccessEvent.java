package com.quavovan.app.event.apprentice;

/**
 * 邀请码填写成功后发出，任务列表随之移除填写邀请码任务。
 */
public class InputInviteCodeSuccessEvent {
}
