/*
 * Turns messages sent to the service's handler into local broadcasts. The favorite objects, task
 * lists or task count carried in message.obj go into intents whose action and category tell
 * receivers what changed. While the service has no broadcast manager, nothing is done and the
 * message is reported as unhandled. After every handled message it checks the service's executor
 * and stops the service when no task is active.
 */
package norravio.android.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import norravio.android.dao.FavoriteObject;
import norravio.android.dao.SourceExtras;
import norravio.android.utils.Logger;
import norravio.android.v2.service.uploadfiles.UploadFileStatus;

class FavoriteMessageHandler implements Handler.Callback {
    final FavoriteService service;

    @Override
    public boolean handleMessage(Message message) {
        if (this.service.broadcastManager == null) {
            // Returning false from a Handler.Callback lets the Handler fall back to its own
            // handleMessage.
            return false;
        }
        switch (message.what) {
            // These five codes all broadcast the same update action, carrying the FavoriteObject
            // taken from obj.
            case 109:
            case 308:
            case 506:
            case 745:
            case 839:
                FavoriteObject favoriteObject = (FavoriteObject) message.obj;
                Intent intent = new Intent("norravio.android.action.RECEIVER_UPDATE_FAVORITE");
                intent.putExtra("norravio.android.extra.FAVORITE_OBJECT", favoriteObject);
                this.service.broadcastManager.sendBroadcast(intent);
                break;
            case 150:
                Intent intent2 = new Intent("norravio.android.action.RECEIVER_REMOVE_TASK");
                intent2.putExtra("norravio.android.extra.FAVORITE_OBJECT", (FavoriteObject) message.obj);
                this.service.broadcastManager.sendBroadcast(intent2);
                break;
            case 269:
                Intent intent3 = new Intent("norravio.android.action.RECEIVER_LOAD_TASKS");
                intent3.addCategory("norravio.android.category.NO_RUNNING_TASKS");
                // Here obj must be an ArrayList of parcelables; code 810 instead checks the type
                // before adding the extra.
                intent3.putParcelableArrayListExtra("norravio.android.extra.FAVORITE_OBJECT", (ArrayList) message.obj);
                this.service.broadcastManager.sendBroadcast(intent3);
                break;
            case 476:
                Intent intent4 = new Intent("norravio.android.action.RECEIVER_LOAD_TASKS");
                intent4.addCategory("norravio.android.category.NO_FAVORITE_OBJECTS");
                this.service.broadcastManager.sendBroadcast(intent4);
                break;
            case 528:
                // obj must be an Integer here; it is unboxed into the task count extra.
                int intValue = ((Integer) message.obj).intValue();
                Intent intent5 = new Intent("norravio.android.action.RECEIVER_GET_TASK_COUNT");
                intent5.putExtra("norravio.android.extra.TASK_COUNT", intValue);
                this.service.broadcastManager.sendBroadcast(intent5);
                break;
            case 529:
                Logger.verbose(FavoriteService.TAG, UploadFileStatus.unscramble(""));
                break;
            case 810:
                Intent intent6 = new Intent("norravio.android.action.RECEIVER_LOAD_TASKS");
                intent6.addCategory("norravio.android.category.RUNNING_TASKS");
                // The list extra is optional for this code: a non-list obj still sends the
                // broadcast, just without favorite objects.
                if (message.obj instanceof ArrayList) {
                    intent6.putParcelableArrayListExtra("norravio.android.extra.FAVORITE_OBJECT", (ArrayList) message.obj);
                }
                this.service.broadcastManager.sendBroadcast(intent6);
                break;
        }
        // Logs the executor's active task count after each message, including unknown codes, which
        // fall through the switch without any broadcast.
        Logger.verbose(FavoriteService.TAG, new StringBuilder().insert(0, SourceExtras.decodeString("")).append(this.service.executor.getActiveCount()).toString());
        // the service stops itself once no task is running any more
        if (this.service.executor.getActiveCount() == 0) {
            Logger.verbose(FavoriteService.TAG, UploadFileStatus.unscramble(""));
            this.service.stopSelf();
            return true;
        }
        return true;
    }

    FavoriteMessageHandler(FavoriteService favoriteService) {
        this.service = favoriteService;
    }
}
