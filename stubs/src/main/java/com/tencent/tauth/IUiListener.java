/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth), a share/sign-in SDK that no registry
 * serves. Plain stand-in: QQ is never present here, so each share ends in onError.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
