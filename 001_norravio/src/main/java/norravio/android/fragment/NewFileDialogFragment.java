/*
 * Lets the user confirm or edit a file name before upload. The name is prefilled from the
 * arguments with the part before the last dot selected. The OK button and the Enter key share one
 * handler: an empty name shows a toast, and otherwise the activity's onNewFile decides, by
 * returning true, whether the dialog closes. The Cancel button and a dialog cancel such as the
 * back key both report onCancelUploadFile to the activity, which must implement NewFileListener.
 */
package norravio.android.fragment;

import android.app.Activity;
import android.content.DialogInterface;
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

public class NewFileDialogFragment extends DialogFragment {

	/**
	 * The argument key under which newInstance stores the suggested name for onCreateView.
	 */
	private static final String BUNDLE_ARGUMENT_FILENAME = "filename";
	private NewFileListener newFileListener_;
	
	public interface NewFileListener {
		boolean onNewFile(String filename);
		
		void onCancelUploadFile();
	}
	
	public static NewFileDialogFragment newInstance(String filename) {
		NewFileDialogFragment dialogFragment = new NewFileDialogFragment();
		
		Bundle args=new Bundle();
        args.putString(BUNDLE_ARGUMENT_FILENAME, filename);
        dialogFragment.setArguments(args);
		return dialogFragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Throws ClassCastException if the activity does not implement NewFileListener.
		newFileListener_ = (NewFileListener)activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		Bundle args = getArguments();
		
    	final String fileName = args.getString(BUNDLE_ARGUMENT_FILENAME);
    	View dialog = inflater.inflate(R.layout.text_entry_dialog, container);
    	getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        getDialog().setTitle(R.string.upload_file);
        
        // Covers cancellation by the back key or an outside touch, which do not go through the
        // Cancel button.
        getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                newFileListener_.onCancelUploadFile();
            }
        });
        
        ((TextView)dialog.findViewById(R.id.text_entry_message)).setText(R.string.enter_file_name);
    	final EditText txtFileName = (EditText)dialog.findViewById(R.id.text_entry);
    	txtFileName.setText(fileName);
    	// Selects up to the last dot. For example, "report.final.pdf" selects indexes 0 to 12,
    	// which is "report.final"; a name with no dot is selected whole.
    	txtFileName.setSelection(0, getLastDotPos(fileName));
    	
    	
    	final View.OnClickListener newFileClickListener = new View.OnClickListener()
    	{
    		@Override
			public void onClick(View view)
			{
				if (StringUtils.isNullOrEmpty(txtFileName.getText().toString())) {
					UIUtils.showToast(getActivity(), R.string.empty_name_toast);
				} else {
					// When the listener returns false, the dialog stays open so the user can
					// change the name.
					if (newFileListener_.onNewFile(txtFileName.getText().toString()))
						dismiss();
				}
				
			}
    	};
    	
    	txtFileName.setOnKeyListener(new View.OnKeyListener()
    	{
			@Override
			public boolean onKey(View view, int key, KeyEvent event) {
				if(key == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					newFileClickListener.onClick(view);
					return true;
				} else {
					return false;
				}
			}
    	});
    	
    	Button btnOK = (Button)dialog.findViewById(R.id.btn_ok);
    	
    	btnOK.setOnClickListener(newFileClickListener);
    	
    	Button btnCancel = (Button)dialog.findViewById(R.id.btn_cancel);
    	
    	btnCancel.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View view)
			{
				// dismiss does not fire the cancel listener, so the activity is told only once.
				newFileListener_.onCancelUploadFile();
				
				dismiss();
			}
    		
    	});
    	
    	return dialog;
	}

	/**
	 * For "archive" this returns 7, the full length. For ".bashrc" it returns 0, which gives an
	 * empty selection.
	 */
	private int getLastDotPos(String fileName) {
		int n = fileName.lastIndexOf(".");
		if (n == -1) {
			n = fileName.length();
		}
		return n;
	}
}
