package norravio.android.wxapi;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class RetainedFragment extends Fragment {

	private UserInfoTask task;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	public UserInfoTask getTask() {
		return task;
	}


	public void setTask(UserInfoTask task){
		this.task = task;
	}
}
