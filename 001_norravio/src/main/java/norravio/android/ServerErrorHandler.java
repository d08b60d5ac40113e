/*
 * Routes a load error to the matching callback on the object list activity. Four known server
 * error codes each have their own handler, and everything else goes to onLoadError.
 */
package norravio.android;

import norravio.android.v2.data.remote.api.ServerException;

import rx.functions.Action1;

class ServerErrorHandler implements Action1<Throwable> {
    final NorravioObjectListActivity activity;

    ServerErrorHandler(NorravioObjectListActivity norravioObjectListActivity) {
        this.activity = norravioObjectListActivity;
    }

    @Override
    public void call(Throwable th) {
        int errorType;
        if (th instanceof ServerException) {
            String errorCode = ((ServerException) th).getErrorCode();
            // First maps the code string to an internal error type, and any unrecognised code
            // becomes -1.
            switch (errorCode) {
                case "UnAuthorized":
                    errorType = 2;
                    break;
                case "SandboxNotFound":
                    errorType = 0;
                    break;
                case "DisabledForFreeUser":
                    errorType = 3;
                    break;
                case "SandboxAccessDenied":
                    errorType = 1;
                    break;
                default:
                    errorType = -1;
                    break;
            }
            // Type -1 matches no case here, so unknown codes fall through to the generic
            // onLoadError call below, as do throwables that are not a ServerException.
            switch (errorType) {
                case 0:
                    this.activity.onSandboxNotFound();
                    return;
                case 1:
                    this.activity.onSandboxAccessDenied();
                    return;
                case 2:
                    this.activity.onUnauthorized();
                    return;
                case 3:
                    this.activity.onDisabledForFreeUser();
                    return;
            }
        }
        this.activity.onLoadError(th);
    }
}
