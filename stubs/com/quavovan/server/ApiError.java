package com.quavovan.server;

/**
 * Stands in for the app's API server: an error answer {"status": status, "message": message}.
 * Throw it from a handler.
 */
public class ApiError extends RuntimeException {

    public static final int TOKEN_INVALID = -1003;
    public static final int TOKEN_EXPIRED = -1004;
    public static final int BAD_PARAM = -1;
    public static final int NOT_FOUND = -404;
    public static final int NEED_DESTROY = -1010;
    public static final int COIN_NOT_ENOUGH = -5003;
    public static final int ROOM_PASSWORD = -10011;
    public static final int TASK_REQUIRED = -10012;
    /** checkPubPostAuth's −10011: publishing waits for the tasks at large (the app opens the task list plainly). */
    public static final int TASKS_REQUIRED = -10011;
    public static final int ITEM_NOT_ENOUGH = -11002;

    public final int status;

    public ApiError(int status, String message) {
        super(message);
        this.status = status;
    }

    public static ApiError badParam(String name) {
        return new ApiError(BAD_PARAM, "参数错误: " + name);
    }

    public static ApiError notFound(String what) {
        return new ApiError(NOT_FOUND, what + "不存在");
    }
}
