/*
 * Asks for the name of a new note, prefilled from the arguments with the part before the last dot
 * selected. It carries a parent path that is passed unchanged to the activity's onNewNote. The OK
 * button and the Enter key share one handler: an empty name shows a toast, and otherwise the
 * dialog closes only if onNewNote returns true. The Cancel button and a dialog cancel both call
 * onCancelUploadNote on the activity, which must implement NewNoteListener.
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

public class NewNoteDialogFragment extends DialogFragment {

    /**
     * Never shown or edited; it goes back to the listener exactly as newInstance received it.
     */
    private static final String     BUNDLE_ARGUMENT_FILE_PARENT = "file_parent";
    private static final String     BUNDLE_ARGUMENT_FILE_NAME = "file_name";
	
	private NewNoteListener         newNoteListener_;
	
	public interface NewNoteListener {
		boolean onNewNote(String filePath, String filename);
		
		void onCancelUploadNote();
	}
	
	public static NewNoteDialogFragment newInstance(String filePath, String filename) {
        NewNoteDialogFragment dialogFragment = new NewNoteDialogFragment();
        
        Bundle args=new Bundle();
        args.putString(BUNDLE_ARGUMENT_FILE_PARENT, filePath);
        args.putString(BUNDLE_ARGUMENT_FILE_NAME, filename);
        dialogFragment.setArguments(args);
        
        return dialogFragment;
    }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Throws ClassCastException if the activity does not implement NewNoteListener.
		newNoteListener_ = (NewNoteListener)activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		Bundle args = getArguments();
		
		final String fileParent = args.getString(BUNDLE_ARGUMENT_FILE_PARENT);
        final String fileName = args.getString(BUNDLE_ARGUMENT_FILE_NAME);
		
    	// With attachToRoot false, inflate returns the layout's own root rather than the
    	// container.
    	View dialog = inflater.inflate(R.layout.text_entry_dialog, container, false);
    	getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        getDialog().setTitle(R.string.new_note);
        
        // Handles cancellation by the back key or an outside touch, which skips the Cancel button.
        getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                newNoteListener_.onCancelUploadNote();
            }
        });
        
        ((TextView)dialog.findViewById(R.id.text_entry_message)).setText(R.string.enter_file_name);
    	final EditText txtFileName = (EditText)dialog.findViewById(R.id.text_entry);
    	txtFileName.setText(fileName);
    	// For example, "note.txt" selects indexes 0 to 4, which is "note"; a name with no dot is
    	// selected whole.
    	txtFileName.setSelection(0, getLastDotPos(fileName));
    	
    	final View.OnClickListener newFileClickListener = new View.OnClickListener()
    	{
    		@Override
			public void onClick(View view)
			{
				if (StringUtils.isNullOrEmpty(txtFileName.getText().toString())) {
					UIUtils.showToast(getActivity(), R.string.empty_name_toast);
				} else {
					// The parent path comes from the arguments and the name from the edited text.
					// A false return keeps the dialog open for another try.
					if (newNoteListener_.onNewNote(fileParent, txtFileName.getText().toString()))
						dismiss();
				}
				
			}
    	};
    	
    	txtFileName.setOnKeyListener(new View.OnKeyListener()
    	{
			@Override
			public boolean onKey(View view, int key, KeyEvent event) {
				// Only the key-down Enter event submits, so one press submits once.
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
				// dismiss does not fire the cancel listener, so onCancelUploadNote runs once.
				newNoteListener_.onCancelUploadNote();
				
				dismiss();
			}
    		
    	});
    	
    	return dialog;
	}

	/**
	 * Returns the index of the last dot, or the length when there is none. For ".txt" that gives
	 * 0, an empty selection.
	 */
	private int getLastDotPos(String fileName) {
		int n = fileName.lastIndexOf(".");
		if (n == -1) {
			n = fileName.length();
		}
		return n;
	}
}
