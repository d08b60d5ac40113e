/*
 * Abstract base for a download job that returns the local File from run(), which subclasses
 * implement. It holds an atomic cancellation flag that cancel() can set from another thread, and
 * an optional wifi-only restriction.
 */
package norravio.android.delegate;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import norravio.android.NorravioGlobalHelper;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.ProcessAbortException;
import norravio.android.utils.NorravioNetUtils;

public abstract class FileDownloader
{
    protected AtomicBoolean mCancelled = new AtomicBoolean();
    protected static final int DEAULT_BUFFER_SIZE = 4096;

	private boolean isOnlyWifi = false;

    public void cancel()
    {
        mCancelled.set(true);
    }

	/**
	 * This is true only when wifi-only mode is on and wifi is currently unavailable, so with the
	 * option off it is always false.
	 */
	protected boolean isOnlyWifiAvailable()
	{
		return isOnlyWifi
				&& !NorravioNetUtils.isWifiNetworkAvailable(NorravioGlobalHelper.context());
	}
	
	public void setOnlyWifi(boolean onlyWifi){
		this.isOnlyWifi = onlyWifi;
	}

    /** Download the target file to specific local directory
     * @throws ProcessAbortException
     * @throws ConnectionException
     */
    public abstract File run() throws ProcessAbortException, ConnectionException;
}
