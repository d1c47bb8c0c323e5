/*
 * Callback for asynchronous actions, delivering either a typed result or an error code with a
 * message.
 */
package com.norlebex.core.biz;

public interface ActionCallBackListener<T> {
    void onSuccess(T data);

    void onFailed(int errorCode, String message, boolean isAppErrorCode);
}
