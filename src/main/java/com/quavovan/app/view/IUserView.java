package com.quavovan.app.view;

/**
 * A user screen; nothing calls back into it.
 */
public interface IUserView {
}
