/*
 * Base for AsyncTasks tied to a typed activity: onPreExecute, which AsyncTask runs on the UI
 * thread before doInBackground, shows the dialog whose id was given at construction. The activity
 * must therefore be set by then.
 */
package norravio.android.common;

import android.app.Activity;
import android.os.AsyncTask;

import norravio.android.dao.StringDecoder;
import norravio.android.utils.Logger;

public abstract class BaseActivityTask<Params, Progress, Result, A extends Activity>
		extends AsyncTask<Params, Progress, Result> {
	private static final String TAG = BaseActivityTask.class.getName();

	private final int dialogId;

	protected A activity;

	public BaseActivityTask(A activity, int dialogId) {
		super();
		this.dialogId = dialogId;
		setActivity(activity);
	}

	@Override
	protected void onPreExecute() {
		activity.showDialog(dialogId);
	}

	/**
	 * Swaps the activity the task uses and logs it; the constructor also goes through here.
	 */
	public void setActivity(A activity) {
		this.activity = activity;
		Logger.error(TAG, StringDecoder.decodeString("") + this.activity);
	}

}
