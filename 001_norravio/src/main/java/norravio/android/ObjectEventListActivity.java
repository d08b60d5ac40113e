/*
 * Lists change events for a sandbox passed in as a Parcelable extra. Events load through
 * ObjectEventLoadTask into ObjectEventAdapter on every onStart, on swipe-to-refresh and on retry.
 * A tap looks up the adapter's event for the same path and, according to its operation type, opens
 * the file or folder info screen or shows a deleted or locked message. setRefreshing posts
 * indicator changes to the layout, and handleRequestError closes the screen when the sandbox is
 * not found.
 */
package norravio.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.ObjectEvent;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.ActionBarDelegate;
import norravio.android.delegate.DelegateStrings;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.ui.fileinfos.FileInfosActivity;
import norravio.android.widget.LoadingLayout;
import norravio.android.widget.NsSecurityActionBarActivity;

public class ObjectEventListActivity extends NsSecurityActionBarActivity
                                     implements AdapterView.OnItemClickListener {

    private static final String EXTRA_SANDBOX =
            "norravio.android.activity.extra.SANDBOX"; 

    ObjectEventAdapter adapter;
    LoadingLayout loadingLayout;

    /**
     * Static launcher that puts the sandbox into the intent, where loadEvents reads it back on
     * each load.
     */
    public static void start(Context context, NSSandbox sandbox) {
        Intent intent = new Intent(context, ObjectEventListActivity.class);
        intent.putExtra(EXTRA_SANDBOX, sandbox);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_object_event_list);
        loadingLayout = (LoadingLayout) findViewById(R.id.loadinglayout_objecteventlist);
        loadingLayout.setLoadingTextResource(R.string.objecteventlist_loading_text)
        	.setEmptyTextResource(R.string.objecteventlist_empty_text)
        	.setErrorTextResource(R.string.objecteventlist_error_text);
        // The retry action of the loading layout goes to ObjectEventRefreshListener.
        loadingLayout.setOnRetryListener(new ObjectEventRefreshListener(this));

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout_objecteventlist);
        ToastUtils.setupSwipeRefresh(refreshLayout);
        // A swipe reloads with progress true, while onStart reloads with false.
        refreshLayout.setOnRefreshListener(() -> loadEvents(true));

        ListView listView = (ListView) findViewById(R.id.listview_objecteventlist);
        listView.setAdapter(adapter = new ObjectEventAdapter(this));
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list reloads each time the screen becomes visible again, for example after returning
        // from an info screen.
        loadEvents(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ObjectEvent objectEvent = adapter.getItem(position);
        // The decision uses the event that the adapter returns for the tapped path, not the tapped
        // event itself.
        ObjectEvent last = adapter.findEvent(objectEvent.getPath());
        switch (last.getOpType()) {
            // These operation types leave the object available, so it is opened.
            case "ADD":
            case "EDIT":
            case "RESTORE":
            case "UNLOCK":
                openObject(last);
                break;
            // A deleted object only produces a message; nothing is opened.
            case "DELETE":
                showDeletedMessage(last.getPath());
                return;
            case "RENAME":
            case "MOVE":
                // Renames and moves open the object unless that event is marked deleted.
                if (last.isDeleted()) {
                    showDeletedMessage(last.getPath());
                    return;
                }
                openObject(last);
                return;
            case "LOCK":
                showLockedMessage(last.getPath());
                break;
            // Unknown operation types are ignored.
            default:
                break;
        }
    }

    private void openObject(ObjectEvent objectEvent) {
        // Only files and directories have an info screen; any other result is ignored.
        NorravioObject o = DelegateStrings.toNorravioObject(objectEvent);
        if (o instanceof NorravioFile) {
            FileInfosActivity.startForFile(this, (NorravioFile) o);
        } else if (o instanceof NorravioDirectory) {
            FileInfosActivity.startForDirectory(this, (NorravioDirectory) o);
        }
    }

    private void showDeletedMessage(NorravioPath path) {
        showToastMessage(getString(R.string.objecteventlist_has_been_deleted, path.getDisplayName()));
    }

    private void showLockedMessage(NorravioPath path) {
        showToastMessage(getString(R.string.objecteventlist_has_been_locked, path.getDisplayName()));
    }

    void loadEvents(boolean showProgress) {
        NSSandbox sandbox = (NSSandbox) getIntent().getParcelableExtra(EXTRA_SANDBOX);
        new ObjectEventLoadTask(this, showProgress).execute(sandbox);
    }

    void setRefreshing(boolean refreshing) {
        // Skips the update once the activity is destroyed, since the view may be gone by the time
        // a load finishes.
        if (isActivityDestroyed()) {
            return;
        }

        final SwipeRefreshLayout layout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout_objecteventlist);
        // Posted to the layout so that the change runs on its UI thread after pending work.
        layout.post(new RefreshStateRunnable(this, layout, refreshing));
    }

    boolean handleRequestError(RequestException e) {
        // Returns true when the error was handled by closing the screen, and false when the caller
        // must handle it.
        if (e.isSandboxNotFound()) {
            finish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected ActivityComponent createPresenter() {
        return ActionBarDelegate.create(this);
    }
}
