package com.quavovan.app.view;

import com.quavovan.app.data.db.po.SysMessage;
import com.quavovan.app.data.entity.InteractMsgEntity;

import java.util.List;

/**
 * Shared by the system message list (local messages) and the interaction message list.
 */
public interface ISysMessageView {

    void showError(int errorCode, String errorMsg);

    void showNoMore();

    void showSysMsgList(List<SysMessage> list, boolean isRefresh);

    void showInteractMsgList(List<InteractMsgEntity> list, boolean isRefresh);
}
