/*
 * Loads a file named by the intent's data URI in a background task and shows its decoded text,
 * either in an editable field or, when the read-only extra is set, in a plain text view. Loading
 * starts only once storage permission is held: onCreate either loads at once or waits for
 * onStoragePermissionGranted. The load task and the encoding dialog pass bytes back through
 * setContent and setContentKeepBaseline, which decode them with the given charset and refresh the
 * view without counting that as an edit. Saving goes through SaveTextTask, and leaving goes
 * through onBackPressed and exitWithResult, which return the file to the caller only when
 * baselineText differs from initialText. Scroll positions are written to the editor history in
 * onDestroy.
 */
package norravio.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import io.zalmedor.appchooser.AppChooser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.List;

import norravio.android.common.NorravioEditorHistory;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.NorravioFile;
import norravio.android.model.SearchItemInfo;
import norravio.android.utils.FileSourceSelector;
import norravio.android.utils.HttpClient;
import norravio.android.utils.LogUtils;
import norravio.android.utils.PermissionUtils;
import norravio.android.utils.ToastUtils;
import norravio.android.widget.NsSecurityActionBarActivity;

public class NorravioTextEditor extends NsSecurityActionBarActivity {
    /**
     * Parcelable extra set by startEditor; exitWithResult copies it back unchanged into the result
     * intent.
     */
    public static final String EXTRA_NORRAVIO_FILE = "extra_norravio_file";
	static final String TAG = "NorravioTextEditor";
	/**
	 * Dialog ids passed to showDialog; onCreateDialog throws FatalException for any id other than
	 * these two.
	 */
	private static final int DIALOG_UNSAVED_CHANGES = 1;
	private static final int DIALOG_CHOOSE_CHARSET = 2;
	EditText editText;
	ScrollView editorScroll;
	
	private TextView textViewer;
	ScrollView viewerScroll;
    
    /**
     * True when there are unsaved edits; it decides whether save writes or only shows the
     * snackbar, and whether back asks for confirmation. It is kept across recreation only in
     * editable mode.
     */
    boolean changed;
    Uri fileUri;
    /**
     * Read from EXTRA_READ_ONLY in loadFile; it selects which scroll view and text widget are live
     * in setContentKeepBaseline and onDestroy, and hides the save menu item.
     */
    boolean readOnly;
	private final static String EMPTY_STRING = "";
    public static final String EXTRA_READ_ONLY = "norravio.android.read_only";
    

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    private static final long maxFileSize = 5 * 1024 * 1024; 
    private static final String KEY_CHANGED_STATE = "editor_changed_state"; 
    private static final String DEFAULT_CHARSET = "UTF-8";
    private static final String LINE_SEPARATOR = System.getProperty(HttpClient.decodeString("")); 
    private static final String NEWLINE_CRLF = "\r\n";
    NorravioEditorHistory history;
    byte [] contentBytes = new byte[0];
    /**
     * Candidate encodings, starting with one entry. With one entry the encoding menu item stays
     * hidden and the charset dialog's precondition of more than one entry is not met.
     */
    List<String> charsets = Collections.singletonList("UTF-8");
    String charset = DEFAULT_CHARSET;
    /**
     * exitWithResult compares baselineText with initialText. Both start empty and therefore equal,
     * so no result is set until a call with newBaseline true replaces the baseline.
     */
    String baselineText = EMPTY_STRING;
    String initialText = EMPTY_STRING;
    /**
     * Built from fileUri in loadFile; it supplies the action bar title and the local File used by
     * open-with and the returned result.
     */
    FileSourceSelector documentFile = null;
    
    /**
     * Starts the editor for a result. The file URI goes in as intent data so that loadFile can
     * read it back with getData, and the request code comes back to the caller's onActivityResult.
     */
    public static void startEditor(Activity activity, File file, NorravioFile norravioFile, boolean readOnly, int requestcode) {
        Intent editorIntent = new Intent(activity, NorravioTextEditor.class);
        editorIntent.putExtra(EXTRA_NORRAVIO_FILE, norravioFile);
        editorIntent.putExtra(EXTRA_READ_ONLY, readOnly);
        editorIntent.setDataAndType(Uri.fromFile(file), SearchItemInfo.decode(""));
        activity.startActivityForResult(editorIntent, requestcode);
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.text_editor);
        setupToolbar();
        // Views are looked up before loading because loadFile hides or shows the two scroll views.
        editorScroll = (ScrollView) findViewById(R.id.text_editor_scroll);
        editText = (EditText) findViewById(R.id.text_editor);
        editText.addTextChangedListener(new TextEditorTextWatcher(this));
        
        viewerScroll  = (ScrollView)findViewById(R.id.text_viewer_scroll);
        textViewer = (TextView)findViewById(R.id.text_viewer);
        // The history is loaded here, before any content, so onDestroy always has a history to
        // push to.
        history = NorravioEditorHistory.load();

        // Without permission, the request is made and loading is deferred;
        // onStoragePermissionGranted then calls loadFile.
        if (PermissionUtils.hasStoragePermissions((Context) this)) {
            loadFile();
        } else {
            PermissionUtils.requestStoragePermissions(this);
        }
    }

    @Override
    public void onStoragePermissionGranted() {
        super.onStoragePermissionGranted();
        loadFile();
    }

    @Override
    public void onFinish() {
        finish();
    }

    private void loadFile() {
        Bundle extras = getIntent().getExtras();
        // Reset before reading the extras, so an intent without extras opens editable.
        readOnly = false;
        if (extras != null) {
        	readOnly = extras.getBoolean(EXTRA_READ_ONLY);
        }
        
        // Editing shows the soft keyboard; read-only mode keeps it hidden and swaps the editor's
        // scroll view for the viewer's.
        if (!readOnly) {
        	getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }else {
        	getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        	editorScroll.setVisibility(View.GONE);
            viewerScroll.setVisibility(View.VISIBLE);
        }

        fileUri = getIntent().getData();
        if (fileUri == null) {
            finish();
        }
        
        // Must be built before loadContent, which reads its name for the title.
        documentFile = new FileSourceSelector(this, fileUri);
        loadContent();
        readFileAsync(fileUri);
    }
    
	private void loadContent() {
	    // A null name becomes an empty title instead of reaching setupActionBar.
	    String content = this.documentFile.getName();
	    setupActionBar(true, true, content == null ? "" : content);
	}

	@Override
	protected void onDestroy() {
		int scrollX, scrollY;
		// Takes the position from whichever scroll view matches the mode, then stores it under the
		// URI string and commits, unless the URI is null.
		if (readOnly) {
            scrollX = viewerScroll.getScrollX();
            scrollY = viewerScroll.getScrollY();
		}else {
            scrollX = editorScroll.getScrollX();
            scrollY = editorScroll.getScrollY();
		}
        if (scrollX >= 0 && scrollY >= 0 && fileUri != null) {
            history.push(fileUri.toString(), scrollX, scrollY).commit();
        }
		super.onDestroy();
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The flag is saved only in editable mode, and onRestoreInstanceState reads it back under
		// the same condition.
		if (!readOnly) {
			outState.putBoolean(KEY_CHANGED_STATE, changed);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (!readOnly) {
			changed = savedInstanceState.getBoolean(KEY_CHANGED_STATE);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_UNSAVED_CHANGES:
			// Save runs SaveTextClickListener and Not save runs EditorDialogListener. Cancel has
			// no listener, so it only dismisses the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle(R.string.changes_confirm)
					.setMessage(R.string.file_changed_if_you_want_save_before_exit)
					.setPositiveButton(R.string.save, new SaveTextClickListener(this))
					.setNegativeButton(R.string.not_save, new EditorDialogListener(this))
					.setNeutralButton(R.string.cancel, null);
			dialog = builder.create();
			break;
		case DIALOG_CHOOSE_CHARSET:
			// The menu item that opens this dialog is visible only when there is more than one
			// charset, and this check enforces the same rule.
			Preconditions2.checkState(charsets.size() > 1); 
			String[] charsetArray = new String[charsets.size()];
			charsetArray = charsets.toArray(charsetArray);
			dialog = new AlertDialog.Builder(this).setTitle(R.string.encoding)
					.setItems(charsetArray, new TextEditorItemClickListener(this)).create();
			break;
		default:
			throw new FatalException(SearchItemInfo.decode("")+id);
		}
		return dialog;
	}

	@Override
	public void onBackPressed() {
		// Editable with changes asks first, editable without changes exits through exitWithResult,
		// and read-only mode uses the default back behaviour.
		if (!readOnly) {
			if (changed) {
	            showDialog(DIALOG_UNSAVED_CHANGES);
	        } else {
	            exitWithResult();
	        }
		}else {
			super.onBackPressed();
		}
	}

    private void readFileAsync(Uri url) {
        // Decoding and display happen later, when TextFileLoadTask hands the bytes back.
        new TextFileLoadTask(this).execute(url);
    }
    
    void setContent(byte[] content, String charset) {
        // Keeps the current baseline; only callers passing newBaseline true replace it.
        setContentKeepBaseline(content, charset, false);
    }
    
    void setContentKeepBaseline(byte[] content, String charset, boolean newBaseline) {
        String decodedText;
        try {
            // An unsupported charset name shows a toast and closes the editor without touching any
            // state.
            decodedText = new String(content, charset);
        } catch (UnsupportedEncodingException e) {
            ToastUtils.showToast(this, R.string.failed_to_read_file);
            finish();
            return;
        }
        // The charset is stored only after decoding succeeds, so a failure keeps the previous one.
        this.charset = charset;

        decodedText = decodedText.replaceAll("", LINE_SEPARATOR);

        if (newBaseline) {
            this.baselineText = decodedText;
        }
        if (!readOnly) {
        	// setText notifies the text watcher, so the flag is saved first and restored
        	// afterwards; this keeps a load or charset switch from counting as an edit.
        	boolean restoreChangedState = changed;
            editText.setText(decodedText);
            // Puts the cursor at the end of the text.
            editText.setSelection(decodedText.length());
            changed = restoreChangedState;
            // Refreshes the menu so that onPrepareOptionsMenu re-evaluates the charset and save
            // items.
            supportInvalidateOptionsMenu();
        }else {
        	textViewer.setText(decodedText);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.editor_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (charsets.size()<=1) {
			menu.findItem(R.id.menu_choose_charset).setVisible(false);
		} else {
			menu.findItem(R.id.menu_choose_charset).setVisible(true);
		}
        
        MenuItem saveItem = menu.findItem(R.id.menu_save_text);
        if (readOnly) {
			saveItem.setVisible(false);
		}else {
			saveItem.setVisible(true);
		}
        return true;
    }


	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_save_text:
            // With changes, the current text is written by SaveTextTask with false. Without
            // changes, only the snackbar appears, and its action runs the task with true.
            if (changed) {
                new SaveTextTask(this, false).execute(editText.getText().toString());
            } else {
                showUploadSnackbar();
            }
            break;
        case R.id.menu_open_with:
            // Open-with needs both the URI and a local File; without either, a failure toast is
            // shown and the item still counts as handled.
            Uri uri = fileUri;
            if (uri == null) {
                showToastMessage(getString(R.string.operation_failed));
                return true;
            }
            File file = documentFile.getFile();
            if (file == null) {
                showToastMessage(getString(R.string.operation_failed));
                return true;
            }
            // Shares the file through the app's FileProvider authority and removes two of the
            // app's own components, SendToNorravioIndex and this editor, from the chooser.
            AppChooser.from(this)
                    .file(file)
                    .authority("norravio.android.FileProvider") 
                    .excluded(new ComponentName("norravio.android", 
                            SendToNorravioIndex.class.getName()), new ComponentName(
                                    "norravio.android", NorravioTextEditor.class.getName())) 
                    .load();
            break;
        case android.R.id.home:
            // The up arrow behaves exactly like back, including the unsaved-changes prompt.
            onBackPressed();
            break;
        case R.id.menu_choose_charset:
            showDialog(DIALOG_CHOOSE_CHARSET);
            break;
        default:
            return false;
        }
        return true;
    }

	/**
	 * A long snackbar whose action saves the current editor text with SaveTextTask passing true.
	 */
	final void showUploadSnackbar() {
		Snackbar.make(findViewById(android.R.id.content),
				      R.string.file_saved_and_upload_after_exit,
				      Snackbar.LENGTH_LONG)
			    .setAction(R.string.button_return_to_upload,
			    	 view ->
						new SaveTextTask(NorravioTextEditor.this, true)
						   .execute(editText.getText().toString()))
				.show();
	}


	final void exitWithResult() {
		if (!readOnly) {
            // A result is set only in editable mode and only when the baseline differs from the
            // initial text. It carries the original NorravioFile extra, when that is of the right
            // type, and the local file URI. An exception in that block skips setResult.
            if (!baselineText.equals(initialText)) { 
                Intent returnData = new Intent();
                if (this.documentFile != null && this.documentFile.getFile() != null) {
                    try {
                        if (getIntent() != null && getIntent().getParcelableExtra(EXTRA_NORRAVIO_FILE) instanceof NorravioFile) {
                            returnData.putExtra(EXTRA_NORRAVIO_FILE, (NorravioFile) getIntent().getParcelableExtra(EXTRA_NORRAVIO_FILE));
                        }
                        returnData.setData(Uri.fromFile(documentFile.getFile()));
                        LogUtils.verbose(TAG, HttpClient.decodeString("")); 

                        setResult(Activity.RESULT_OK, returnData);
                    } catch (Exception e) {
                        
                    }
                }
            }

		}

		// The activity finishes in every case, whether or not a result was set.
		finish();
	}


    @Override
    protected void onPause() {
        super.onPause();
        // The charset dialog is dropped on pause so that the next showDialog builds it again from
        // the current charsets list.
        removeDialog(DIALOG_CHOOSE_CHARSET); 
    }


	@Override 
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) { 
	} 

	@Override 
	public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) { 
	}

}
