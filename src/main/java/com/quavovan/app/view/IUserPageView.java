package com.quavovan.app.view;

/**
 * The user page; its screen loads through UserLogic and takes nothing from a presenter.
 */
public interface IUserPageView {
}
