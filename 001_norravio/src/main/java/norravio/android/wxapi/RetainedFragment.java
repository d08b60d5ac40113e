/*
 * Holds a WeChatUserInfoTask in a fragment that asks to be retained, so the task reference
 * survives an activity being recreated on a configuration change.
 */
package norravio.android.wxapi;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class RetainedFragment extends Fragment {

	private WeChatUserInfoTask task;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	public WeChatUserInfoTask getTask() {
		return task;
	}


	public void setTask(WeChatUserInfoTask task){
		this.task = task;
	}
}
