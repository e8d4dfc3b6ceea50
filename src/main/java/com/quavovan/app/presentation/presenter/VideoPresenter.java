/*
 * Counts plays of a video post through PostLogic. stop releases the presenter's requests and
 * PostLogic's.
 */
package com.quavovan.app.presentation.presenter;

import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.PostLogic;
import com.quavovan.app.view.IVideoView;

/**
 * 视频播放 view逻辑接口
 */
public class VideoPresenter extends SafePresenter {
    private IVideoView mViewCallback;
    private PostLogic mPostLogic;

    public VideoPresenter(IVideoView viewCallback) {
        mViewCallback = viewCallback;
        mPostLogic = LogicFactory.getPostLogic(mAppContext);
    }

    /**
     * Counts one play of the video post.
     */
    public void executeCountPlay(long postId) {
        // An id of 0 or less sends nothing.
        if (postId > 0) {
            // No callback is passed, so the view hears nothing about the result.
            mPostLogic.incrPostPlayCount(postId, 0);
        }
    }

    @Override
    public void stop() {
        super.stop();
        mPostLogic.unsubscribe();
    }
}
