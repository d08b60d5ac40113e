/*
 * Passes favorite-related commands between parts of the same app as package-limited broadcasts and
 * hands each one to a FavoriteHandler. Each static send method builds an Intent with one fixed
 * action, limits it to the sender's package, attaches one payload extra and broadcasts it.
 * onReceive matches the action, reads the same extra key back and calls the matching handler
 * method. The only constructor takes a handler, so instances must be created and registered in
 * code, not declared in the manifest.
 */
package norravio.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import norravio.android.common.Preconditions;
import norravio.android.dao.FavoriteObject;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioObject;

public class FavoriteReceiver extends BroadcastReceiver {
    private static final String ACTION_LOAD_TASKS = "action_load_tasks";
    private static final String ACTION_ADD_SANDBOX = "action_add_sandbox";
    private static final String ACTION_REMOVE_SANDBOX = "action_remove_sandbox";
    private static final String ACTION_EXECUTE_DOWNLOAD_TASK = "action_execute_download_task";
    private static final String ACTION_GET_DOWNLOADING_COUNT = "action_get_downloading_count";
    private static final String ACTION_ADD_NUT_STORE_OBJECT = "action_add_nut_store_object";
    private static final String EXTRA_PARCELABLE_ARRAY_LIST = "extra_parcelable_array_list";
    /**
     * Shared by four actions, each carrying a different Parcelable type, so the action decides
     * which type is read back under this key.
     */
    private static final String EXTRA_PARCELABLE = "extra_parcelable";
    private static final String EXTRA_DOWNLOADING_COUNT = "extra_downloading_count";

    /**
     * Set once in the constructor and checked there, so it is non-null whenever onReceive runs.
     */
    private FavoriteHandler handler;

    public FavoriteReceiver(FavoriteHandler handler) {
        Preconditions.checkNotNull(handler);
        this.handler = handler;
    }

    public static void sendLoadTasks(Context context, ArrayList<FavoriteObject> list) {
        Intent i = new Intent(ACTION_LOAD_TASKS);
        // Limits delivery to receivers in the sending app's own package.
        i.setPackage(context.getPackageName());
        i.putParcelableArrayListExtra(EXTRA_PARCELABLE_ARRAY_LIST, list);
        context.sendBroadcast(i);
    }

    public static void sendAddSandbox(Context context, NSSandbox sandbox) {
        Intent i = new Intent(ACTION_ADD_SANDBOX);
        i.setPackage(context.getPackageName());
        i.putExtra(EXTRA_PARCELABLE, sandbox);
        context.sendBroadcast(i);
    }

    public static void sendAddNorraVioObject(Context context, NorravioObject norravioObject) {
        Intent i = new Intent(ACTION_ADD_NUT_STORE_OBJECT);
        i.setPackage(context.getPackageName());
        i.putExtra(EXTRA_PARCELABLE, norravioObject);
        context.sendBroadcast(i);
    }

    public static void sendRemoveSandbox(Context context, FavoriteObject favoriteObject) {
        Intent i = new Intent(ACTION_REMOVE_SANDBOX);
        i.setPackage(context.getPackageName());
        i.putExtra(EXTRA_PARCELABLE, favoriteObject);
        context.sendBroadcast(i);
    }

    public static void sendExecuteDownloadTask(Context context, FavoriteObject favoriteObject) {
        Intent i = new Intent(ACTION_EXECUTE_DOWNLOAD_TASK);
        i.setPackage(context.getPackageName());
        i.putExtra(EXTRA_PARCELABLE, favoriteObject);
        context.sendBroadcast(i);
    }

    /**
     * The count travels as a plain int extra; a missing extra reads back as 0 on the receiving
     * side.
     */
    public static void sendDownloadingCount(Context context, int count) {
        Intent i = new Intent(ACTION_GET_DOWNLOADING_COUNT);
        i.setPackage(context.getPackageName());
        i.putExtra(EXTRA_DOWNLOADING_COUNT, count);
        context.sendBroadcast(i);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored without calling the handler.
        if (intent == null)
            return;

        // Actions not listed here match no case and have no effect, since there is no default
        // branch.
        switch (intent.getAction()) {
            case ACTION_LOAD_TASKS:
                // The list is passed to the handler as read, so it is null if the extra was
                // absent.
                ArrayList<FavoriteObject> list = intent.getParcelableArrayListExtra(EXTRA_PARCELABLE_ARRAY_LIST);
                handler.loadTasks(list);
                break;
            case ACTION_ADD_SANDBOX:
                NSSandbox sandbox = intent.getParcelableExtra(EXTRA_PARCELABLE);
                handler.addSandbox(sandbox);
                break;
            case ACTION_ADD_NUT_STORE_OBJECT:
                NorravioObject norravioObject = intent.getParcelableExtra(EXTRA_PARCELABLE);
                handler.addNorravioObject(norravioObject);
                break;
            case ACTION_REMOVE_SANDBOX:
                FavoriteObject favoriteObject = intent.getParcelableExtra(EXTRA_PARCELABLE);
                handler.removeSandbox(favoriteObject);
                break;
            case ACTION_EXECUTE_DOWNLOAD_TASK:
                // Reuses the variable declared under the remove case, which is legal because all
                // cases share one switch scope; it must be assigned again here before use.
                favoriteObject = intent.getParcelableExtra(EXTRA_PARCELABLE);
                handler.executeDownloadTask(favoriteObject);
                break;
            case ACTION_GET_DOWNLOADING_COUNT:
                // Falls back to 0 when the broadcast carries no count extra.
                handler.getDownloadingCount(intent.getIntExtra(EXTRA_DOWNLOADING_COUNT, 0));
                break;
        }
    }
}
