/*
 * Ties one activity to the close broadcast and to EasyTracker analytics; the activity must forward
 * its lifecycle callbacks here. onCreate registers a CloseReceiver for the
 * "norravio.android.CLOSE" action. onStart and onStop report activity start and stop to
 * EasyTracker. onDestroy records the destruction and unregisters the receiver, and the other
 * callbacks do nothing.
 */
package norravio.android.delegate;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

import norravio.android.IActivityLife;
import norravio.android.receiver.CloseReceiver;
import norravio.android.widget.IActivityDestroy;

public class CloseableDelegate
    implements IActivityLife, IActivityDestroy
{

    public static CloseableDelegate create(Activity activity)
    {
        return new CloseableDelegate(activity);
    }

    public CloseableDelegate(Activity activity)
    {
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        mCloseReceiver = new CloseReceiver(mActivity);
        mActivity.registerReceiver(mCloseReceiver,
                                   new IntentFilter("norravio.android.CLOSE"));
    }

    @Override
    public void onStart()
    {
        EasyTracker.getInstance().activityStart(mActivity);
    }

    @Override
    public void onResume()
    {
    }

    @Override
    public void onPause()
    {
    }

    @Override
    public void onStop()
    {
        EasyTracker.getInstance().activityStop(mActivity);
    }

    @Override
    public void onDestroy()
    {
        // The flag is set before unregistering, so destroyed() reports true from this point on.
        isDestroyed = true;
        // The receiver is null when onDestroy runs without a prior onCreate, and in that case
        // nothing was registered to undo.
        if (mCloseReceiver != null)
            mActivity.unregisterReceiver(mCloseReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    @Override
    public void startActivity(Intent intent, Bundle options)
    {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options)
    {

    }

    @Override
    public boolean destroyed()
    {
        // This stays false until onDestroy runs and never resets afterwards.
        return this.isDestroyed;
    }

    private Activity mActivity;
    private CloseReceiver mCloseReceiver;
    private boolean isDestroyed = false;
}
