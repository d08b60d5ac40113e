/*
 * Asks for a new folder name and passes a non-empty name to the hosting activity, which must
 * implement OnNewDirListener. The OK button and the Enter key share one handler: an empty name
 * shows a toast and keeps the dialog open, while any other name goes to the listener and the
 * dialog dismisses. Cancel only dismisses.
 */
package norravio.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import norravio.android.R;
import norravio.android.utils.StringUtils;
import norravio.android.utils.UIUtils;

public class NewDirDialogFragment extends DialogFragment {

	private OnNewDirListener newDirListener_;
	
	public interface OnNewDirListener
	{
		void onNewDir(String newDirName);
	}
	
	public static NewDirDialogFragment newInstance()
	{
		return new NewDirDialogFragment();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);	
		// Throws ClassCastException if the activity does not implement OnNewDirListener.
		newDirListener_ = (OnNewDirListener)activity;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
		super.onCreateView(inflater, container, savedInstanceState);
    	
    	View dialog = inflater.inflate(R.layout.text_entry_dialog, container);
    	// The soft keyboard opens with the dialog, so the user can type right away.
    	getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        getDialog().setTitle(R.string.new_folder);
        
        ((TextView)dialog.findViewById(R.id.text_entry_message)).setText(R.string.enter_folder_name);
    	final EditText txtDirName = (EditText)dialog.findViewById(R.id.text_entry);
    	
    	
    	final View.OnClickListener newDirClickListener = new View.OnClickListener()
    	{
    		@Override
			public void onClick(View view)
			{
				// The text is passed exactly as typed; it is not trimmed.
				if (StringUtils.isNullOrEmpty(txtDirName.getText().toString())) {
					UIUtils.showToast(getActivity(), R.string.no_folder_name_toast);
				} else {
					// The dialog dismisses after the call whatever the listener does with the
					// name.
					newDirListener_.onNewDir(txtDirName.getText().toString());
					dismiss();
			    }
			}
    	};
    	
    	txtDirName.setOnKeyListener(new View.OnKeyListener()
    	{
			@Override
			public boolean onKey(View view, int key, KeyEvent event)
			{
				// Only the key-down Enter event submits, so one press submits once; other events
				// return false and keep their default handling.
				if(key == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
				{
					newDirClickListener.onClick(view);
					return true;
				}
				else
					return false;
			}
    	});
    	
    	Button btnOK = (Button)dialog.findViewById(R.id.btn_ok);
    	
    	btnOK.setOnClickListener(newDirClickListener);
    	
    	Button btnCancel = (Button)dialog.findViewById(R.id.btn_cancel);
    	
    	// Cancel does not notify the listener.
    	btnCancel.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View view)
			{
				dismiss();
			}
    		
    	});
    	
    	return dialog;
	}
}
