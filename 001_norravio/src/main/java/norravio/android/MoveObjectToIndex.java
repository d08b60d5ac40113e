/*
 * Lets the user pick a destination sandbox for copying or moving one or more paths. The static
 * starters wrap a single path into a one-element list and launch this activity with the action
 * string and the list under the "src_path" extra. onCreate reads both back, hosts a
 * SyncFolderFragment built from the action, and titles the screen for copy or move. When a sandbox
 * is picked, the action, the source list and that sandbox's root are handed to MoveObjectTo. A
 * close receiver is registered on the local broadcast manager in onCreate and unregistered in
 * onDestroy.
 */
package norravio.android;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collection;

import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.NSSandbox;
import norravio.android.fragment.ActionCallback2;
import norravio.android.fragment.SandboxPickListener;
import norravio.android.fragment.SyncFolderFragment;
import norravio.android.receiver.MoveObjectCloseReceiver;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.LogoutUtils;
import norravio.android.widget.NsSecurityActionBarActivity;

public class MoveObjectToIndex extends NsSecurityActionBarActivity implements SandboxPickListener, ActionCallback2 {
    /**
     * Must equal the literal extra key that launchList writes and onCreate reads, since those two
     * use the string directly rather than this constant.
     */
    public static final String srcPathKey = "src_path";
    private String action;
    private MoveObjectCloseReceiver closeReceiver;
    private ArrayList<NorravioPath> srcPaths;

    public static void startCopy(Context context, NorravioPath source) {
        launch(context, "norravio.android.action.COPY_NS_OBJECT", source);
    }

    public static void startCopyList(Context context, ArrayList<NorravioPath> sources) {
        launchList(context, "norravio.android.action.COPY_NS_OBJECT", sources);
    }

    public static void startMove(Context context, NorravioPath source) {
        launch(context, "norravio.android.action.MOVE_NS_OBJECT", source);
    }

    public static void startMoveList(Context context, ArrayList<NorravioPath> sources) {
        launchList(context, "norravio.android.action.MOVE_NS_OBJECT", sources);
    }

    /**
     * Checks that the action is non-empty and the source is non-null, then sends a one-element
     * list down the same path as the list starters.
     */
    private static void launch(Context context, String action, NorravioPath source) {
        Preconditions2.checkState(!TextUtils.isEmpty(action));
        Preconditions2.checkNotNull(source);
        ArrayList<NorravioPath> list = new ArrayList<>(1);
        list.add(source);
        launchList(context, action, list);
    }

    /**
     * Rejects an empty or null list; an ArrayList is required because putParcelableArrayListExtra
     * only accepts that type.
     */
    private static void launchList(Context context, String action, ArrayList<NorravioPath> sources) {
        Preconditions2.checkState(!CollectionUtils.isCollectionEmpty((Collection) sources));
        Intent intent = new Intent(context, MoveObjectToIndex.class);
        intent.setAction(action);
        intent.putParcelableArrayListExtra("src_path", sources);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.closeReceiver = new MoveObjectCloseReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.closeReceiver, new IntentFilter("norravio.android.MOVE_OBJECT_CLOSE"));
        setContentView(R.layout.activity_single_fragment);
        setupToolbar();
        this.action = getIntent().getAction();
        this.srcPaths = getIntent().getParcelableArrayListExtra("src_path");
        // On recreation the fragment manager restores the existing fragment, so one is only added
        // when the container is empty; otherwise a second copy would be stacked.
        if (((SyncFolderFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container)) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, SyncFolderFragment.newInstance(this.action)).commit();
        }
        // Any action other than copy or move throws FatalException, so this activity only works
        // when launched through the starters above.
        int titleId = 0;
        if ("norravio.android.action.COPY_NS_OBJECT".equals(this.action)) {
            titleId = R.string.copy_to_unselected;
        } else if ("norravio.android.action.MOVE_NS_OBJECT".equals(this.action)) {
            titleId = R.string.move_to_unselected;
        } else {
            throw new FatalException(this.action);
        }
        getSupportActionBar().setTitle(titleId);
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate did not get as far as creating the receiver, in which case there is
        // nothing to unregister.
        if (this.closeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.closeReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onAction() {
        // Hands the callback to the account-overdue logout handling.
        LogoutUtils.onAccountOverdue(this);
    }

    @Override
    public void onSandboxSelected(NSSandbox sandbox) {
        MoveObjectTo.start(this, this.action, this.srcPaths, NorravioPath.getRoot(sandbox));
    }
}
