package com.quavovan.app.presentation.presenter;

import android.content.Context;

import com.quavovan.app.data.entity.UserInfoListEntity;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.logic.LogicCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 广场搜索: searches users by tag, personal label or topic; it has no view, results go to the
 * caller's callback.
 */
public class SquareSearchPresenter extends SafePresenter {
    /**
     * the server takes page sizes in multiples of 12
     */
    private static final int PAGE_SIZE = 12;
    private static final int SORT_NEWEST = 2;

    public SquareSearchPresenter(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /**
     * @param pageNo from 1
     */
    public void executeSearch(String content, int pageNo, LogicCallback<UserInfoListEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("searchContent", content == null ? "" : content);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        params.put("sortType", String.valueOf(SORT_NEWEST));
        addSubscription(RestClient.getInstance(mAppContext).searchAll(params), callback);
    }
}
