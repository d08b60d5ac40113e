/*
 * Checks that broadcasts for FavoriteSaveAsReceiver, NorravioReceiver, ExplorerReceiver,
 * FavoriteReceiver and VerifyPhoneReceiver each reach the right listener method. Most tests build
 * a receiver through its builder or factory, attach a recording listener, send intents from the
 * receivers' own static factories through LocalBroadcastManager, idle the main looper and compare
 * the ordered calls. FavoriteReceiver is instead registered on the context with a filter and fed
 * through sendDownloadingCount.
 */
package norravio.android.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import norravio.android.dao.FavoriteObject;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;

@RunWith(RobolectricTestRunner.class)
// The job does not need NorravioAppContext, whose start cannot run here.
@Config(application = android.app.Application.class)
public class NorravioReceiverTest {

    /** Records every callback as a line. */
    static class Recorder implements FavoriteSaveAsListener {
        /**
         * Lines kept in arrival order, so tests check order as well as content.
         */
        final List<String> calls = new ArrayList<>();
        public void onSaveAsCompleted(String f) { calls.add("completed " + f); }
        public void onNoImagesInFavorite(String f) { calls.add("noImages " + f); }
        public void onSaving(String f) { calls.add("saving " + f); }
        public void onFailedToDelete(String f) { calls.add("failedToDelete " + f); }
        public void onCancel() { calls.add("cancel"); }
        public void onError(int code, String tag, String message) { calls.add("error " + code + " " + tag + " " + message); }
        public void onFinish() { calls.add("finish"); }
        public void onResult(String msg) { calls.add("result " + msg); }
        public void onStart() { calls.add("start"); }
    }

    /**
     * One application context for sending and receiving.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Enables four actions; build is relied on to register the receiver, since register() never
     * does.
     */
    private Recorder register() {
        FavoriteSaveAsReceiver receiver = new FavoriteSaveAsReceiverBuilder()
                .withNoImagesInFavorite().withSaveAsCompleted().withFailedToDelete().withSaving()
                .build(context);
        Recorder recorder = new Recorder();
        receiver.setListener(recorder);
        return recorder;
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // Local broadcasts are delivered on the main looper, so idling runs them before any
        // assertion.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void favoriteSaveAsBroadcastsReachTheListener() {
        Recorder r = register();
        // Each factory's string argument reaches its callback unchanged.
        send(FavoriteSaveAsReceiver.newSavingIntent("Camera"));
        send(FavoriteSaveAsReceiver.newFailedToDeleteIntent("/sdcard/Camera"));
        send(FavoriteSaveAsReceiver.newSaveAsCompletedIntent("/sdcard/DCIM"));
        send(FavoriteSaveAsReceiver.newNoImagesInFavoriteIntent("Docs"));
        assertEquals(List.of("saving Camera", "failedToDelete /sdcard/Camera",
                "completed /sdcard/DCIM", "noImages Docs"), r.calls);
    }

    @Test
    public void requestFailuresAreSortedByErrorCode() {
        Recorder r = register();
        // Expected mapping: 401 to onCancel, 501 to onStart, 500 and 403 to onError with code, tag
        // and message, no network to onFinish, and an unknown error to onResult with its text.
        send(NorravioReceiver.newRequestFailedIntent(401, "AuthenticationFailed", "bad token"));
        send(NorravioReceiver.newRequestFailedIntent(501, "InternalError", "not implemented"));
        send(NorravioReceiver.newRequestFailedIntent(500, "InternalError", "boom"));
        send(NorravioReceiver.newRequestFailedIntent(403, "SandboxAccessDenied", "denied"));
        send(NorravioReceiver.newNoNetworkIntent());
        send(NorravioReceiver.newUnknownErrorIntent("oops"));
        assertEquals(List.of("cancel", "start", "error 500 InternalError boom",
                "error 403 SandboxAccessDenied denied", "finish", "result oops"), r.calls);
    }

    @Test
    public void requestFailureWithoutAnErrorCodeReachesTheListener() {
        Recorder r = register();
        // A null tag passes through and prints as null.
        send(NorravioReceiver.newRequestFailedIntent(502, null, "bad gateway"));
        assertEquals(List.of("error 502 null bad gateway"), r.calls);
    }

    @Test
    public void writeOnlyAndPreviewFilesReachTheirOwnCallbacks() {
        // The factory's receiver is relied on to be registered, since the test never registers it.
        ExplorerReceiver receiver = new ExplorerReceiverFactory().createReceiver(context);
        List<String> calls = new ArrayList<>();
        receiver.setListener(new AbstractNotifier(context) {
            public void onOpenDirectory(NorravioDirectory dir) { calls.add("directory"); }
            public void onOpenImage(NorravioFile file) { calls.add("image"); }
            public void onOpenPreviewFile(NorravioFile file) { calls.add("preview"); }
            public void onOpenWriteOnlyFile(NorravioFile file) { calls.add("writeOnly"); }
            public void onOpenFile(NorravioFile file) { calls.add("file"); }
        });
        // A null file still routes each intent to its own callback, and neither falls through to
        // onOpenFile.
        send(ExplorerReceiver.newOpenWriteOnlyFileIntent(null));
        send(ExplorerReceiver.newOpenPreviewFileIntent(null));
        assertEquals(List.of("writeOnly", "preview"), calls);
    }

    @Test
    public void theDownloadingCountReachesTheFavoriteHandler() {
        List<Integer> counts = new ArrayList<>();
        // Registered on the context, not locally, with a filter holding only the downloading-count
        // action.
        context.registerReceiver(new FavoriteReceiver(new FavoriteHandler() {
            public void loadTasks(ArrayList<FavoriteObject> tasks) {}
            public void addSandbox(NSSandbox sandbox) {}
            public void addNorravioObject(NorravioObject object) {}
            public void removeSandbox(FavoriteObject favorite) {}
            public void executeDownloadTask(FavoriteObject favorite) {}
            public void getDownloadingCount(int count) { counts.add(count); }
        }), new TaskActionFilterBuilder().withGetDownloadingCount().getFilter(), Context.RECEIVER_NOT_EXPORTED);
        FavoriteReceiver.sendDownloadingCount(context, 3);
        ShadowLooper.idleMainLooper();
        // The count 3 arrives unchanged, exactly once.
        assertEquals(List.of(3), counts);
    }

    @Test
    public void forceVerifyPhoneReachesThePublishScreen() {
        // as NsPubObjectsActivity builds it
        VerifyPhoneReceiver receiver = new VerifyPhoneReceiverBuilder(context)
                .withForceVerifyPhone().withAllowPublishObject().build();
        List<String> calls = new ArrayList<>();
        receiver.setListener(new ObjectCallback() {
            public void onReady() { calls.add("ready"); }
            public void onObjectFound(norravio.android.dao.NorravioObject obj) { calls.add("found"); }
        });
        send(VerifyPhoneReceiver.createMessageSentIntent());
        send(VerifyPhoneReceiver.newForceVerifyPhoneIntent());
        // The two intents together give a single onReady and no onObjectFound.
        assertEquals(List.of("ready"), calls);
    }
}
