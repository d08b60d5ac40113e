/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth), a share/sign-in SDK that no registry
 * serves. Plain stand-in: QQ is never present here, so each share ends in onError.
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
