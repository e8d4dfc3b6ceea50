package com.quavovan.app.view;

/**
 * The video player screen; it needs no answer from its presenter.
 */
public interface IVideoView {
}
