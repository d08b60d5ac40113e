/*
 * Routes each message to its TaskArgs owner by the what code. Code 1 runs the first argument
 * through TaskRunner, code 2 dispatches all arguments, and code 3 cancels.
 */
package norravio.android.utils;

import android.os.Handler;
import android.os.Message;

class MessageDispatchHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        // Every message must carry a TaskArgs in obj. Codes other than 1 to 3 are cast and then
        // ignored.
        TaskArgs args = (TaskArgs) msg.obj;
        switch (msg.what) {
            case 2:
                args.owner.dispatchArgs(args.args);
                break;
            case 1:
                TaskRunner.executeTask(args.owner, args.args[0]);
                break;
            case 3:
                args.owner.cancel();
                break;
        }
    }
}
