/*
 * Edits the share settings of one NorravioObject and publishes them. When no PublishedObjectInfo
 * is held, onStart loads it from the server in a background task and fills the views. Row clicks
 * and dialogs then write the user's changes into that shared mPubObjInfo, which also survives
 * recreation in the saved bundle. The share scope is edited on a separate screen and read back in
 * onActivityResult. Save checks the password length, then uploads in a second background task
 * after rejecting duplicate groups or accounts, and closes the screen on success.
 */
package norravio.android;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import norravio.android.common.ACL;
import norravio.android.common.NorravioPath;
import norravio.android.common.PublishedObjectInfo;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.NorravioRequestHelper;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.fragment.AlertAdapterDialogFragment;
import norravio.android.fragment.EditTextDialogFragment;
import norravio.android.fragment.ProgressDialogFragment;
import norravio.android.os.NorravioAsyncTask;
import norravio.android.utils.ArrayUtils;
import norravio.android.utils.StringUtils;

public class NorravioSettingsShareOptions extends NorravioSettingsShareBase {
	
	private static final String TAG_PASSWORD = "password";
	private static final String TAG_UPLOADING = "uploading";
	private static final String TAG_ACCESS_PASSWORD = "access_password";
	/**
	 * Pattern used for every expiry time shown on screen: four-digit year, month, day, then hour
	 * and minute.
	 */
	private static final String FORMAT_EXPIRE_TIME = "yyyy/MM/dd kk:mm";
	private static final String TAG_EXPIRE_TIME = "expire_time";
	private static final String TAG_LOADING = "loading";
	private static final String KEY_NS_OBJ = "key_nso";
	
	private NorravioObject mNsObj;
	private PublishedObjectInfo mPubObjInfo;
	private TextView mShareScopeContent;
	private TextView mAccessPasswordText;
	private TextView mExpireTimeText;
	private View mExpireTimeView;
	private View mAccessPassword;
	private View mEnableUpload;
	private View mDisableDownload;
	private View mShareScopeView;
	private CompoundButton mDisableDownloadCheckBox;
	private CompoundButton mEnableUploadCheck;
	/**
	 * Read from resources once in onCreate; it is the length of the generated random password and
	 * also the exact length a non-empty password must have to pass isValidPubObjInfo.
	 */
	private int mAccessPasswordMaxLength;
	/**
	 * Receives the time chosen in the date-time picker, stores it as epoch milliseconds on the
	 * loaded info and shows it formatted; if nothing is loaded yet only the label changes.
	 */
	private SlideDateTimeListener mSlideDateTimeListener = new SlideDateTimeListener() {
		@Override
		public void onDateTimeSet(Date date) {
			long dateMills = date.getTime();
			if(null != mPubObjInfo){
				mPubObjInfo.setExpireMillsSinceEpoch(dateMills);
			}
			CharSequence dateStr = getDateByFormat(date, FORMAT_EXPIRE_TIME);
			mExpireTimeText.setText(dateStr);
		}
	};

	public static void start(Context context, NorravioObject nsObj){
		Intent starter = new Intent(context, NorravioSettingsShareOptions.class);
		starter.putExtra(KEY_NS_OBJ, nsObj);
		context.startActivity(starter);
	}
	
	private static CharSequence getDateByFormat(long dateMillis, String format) {
		return getDateByFormat(new Date(dateMillis), format);
	}
	
	private static CharSequence getDateByFormat(Date date, String format) {
		//TODO use format param
		return DateFormat.format(FORMAT_EXPIRE_TIME, date);
	}
	
	/**
	 * Runs inside the upload task, so any exception thrown here goes to that task's onError.
	 * Duplicates are found by comparing the list size with the size of a HashSet built from it: an
	 * aclist of three entries where one account appears twice gives a set of two, and the upload
	 * is refused.
	 */
	private static void checkValidGroups(PublishedObjectInfo pubObjInfo){
		if(null == pubObjInfo){
			throw new NullPointerException("Upload publishObjectInfo should not be null");
		}
		List<PublishedObjectInfo.Group> groups = pubObjInfo.getGroups();
		if(!ArrayUtils.isEmpty(groups)){
			Set<PublishedObjectInfo.Group> groupSet = new HashSet<PublishedObjectInfo.Group>(groups);
			if(groups.size() != groupSet.size()){
				throw new IllegalStateException("The collection of groups contains duplicate data");
			}
		}
		
		List<String> aclist = pubObjInfo.getAclist();
		if(!ArrayUtils.isEmpty(aclist)){
			Set<String> aclistSet = new HashSet<String>(aclist);
			if(aclist.size() != aclistSet.size()){
				throw new IllegalStateException("The collection of aclist contains duplicate data");
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_share_options);

		// Without extras mNsObj stays null and the title falls back to the app name, but onStart
		// still needs mNsObj for loading, so callers must go through start.
		Bundle extras = getIntent().getExtras();
		if(null != extras){
			mNsObj = extras.getParcelable(KEY_NS_OBJ);
		}
		
		String title;
		if(null != mNsObj){
			title = mNsObj.getPath().getObjectName();
		} else {
			title = getString(R.string.app_name);
		}
		setActionBarTitle(true, true, title);
		mAccessPasswordMaxLength = getResources().getInteger(R.integer.access_password_max_length);
		
		initViews();
		initViewEvents();

		// The info is restored under the same key onSaveInstanceState writes. On a first start
		// mPubObjInfo is still null here, so updateViews does nothing and onStart loads the data.
		if(null != savedInstanceState){
			mPubObjInfo = savedInstanceState.getParcelable("shareOutOfTeamDisabled");
		}
		updateViews(mPubObjInfo);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Loading happens only while nothing is held, so restored state is not fetched again. A
		// failed load leaves the field null, so the next onStart tries again after closing any
		// earlier error dialog.
		if(null == mPubObjInfo){
			dismissErrorDialog();
			PubObjInfoAsyncTask task = new PubObjInfoAsyncTask();
			task.execute(mNsObj.getPath(), mNsObj instanceof NorravioDirectory);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);		
		outState.putParcelable("shareOutOfTeamDisabled", mPubObjInfo);
	}
	
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.settings_share_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		
		// Save uploads only when validation passes; otherwise the save item falls through to the
		// later branches and reaches the superclass handler.
		if(R.id.save == item.getItemId() 
				&& isValidPubObjInfo()){
				new UploadPubObjInfoAsyncTask().execute();
		}else if (android.R.id.home == item.getItemId()){
			onBackPressed();
		}else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an accepted result with request code 18 is read. For any ACL type other than
		// AUTHORIZED the specified users are cleared, so a user list is kept only with AUTHORIZED
		// sharing.
		if( RESULT_OK == resultCode &&
				18 == requestCode){
			mPubObjInfo = (PublishedObjectInfo) data.getParcelableExtra("shareOutOfTeamDisabled");
			if(mPubObjInfo.getACLType() != ACL.AUTHORIZED){
				mPubObjInfo.clearSpecifiedUsers();
			}
			updateShareScopeItem(mPubObjInfo.isShareOutOfTeamDisabled(), mPubObjInfo.getACLType());
		}
	}
	
	private void initViews() {
		mShareScopeView           = findViewById(R.id.layout_share_scope);
		mShareScopeContent        = (TextView) findViewById(R.id.text_share_scope_content);
		mExpireTimeView           = findViewById(R.id.layout_setting_expire_time);
		mExpireTimeText           = (TextView) findViewById(R.id.text_setting_expire_time);
		mAccessPassword           = findViewById(R.id.layout_share_access_password);
		mAccessPasswordText       = (TextView) findViewById(R.id.text_share_access_password);
		mDisableDownloadCheckBox  = (CompoundButton) findViewById(R.id.compound_share_disable_download);
		mDisableDownload          = findViewById(R.id.layout_share_disable_download);
		mEnableUploadCheck        = (CompoundButton) findViewById(R.id.compound_share_enable_upload);
		mEnableUpload             = findViewById(R.id.layout_share_enable_upload);
	}
	
	private void initViewEvents() {
		mShareScopeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The current info, which is still null while loading is in progress, is handed to
				// the scope screen, whose result comes back through onActivityResult.
				NorravioSettingsShareScope.start(NorravioSettingsShareOptions.this, mPubObjInfo);
			}
		});

		mExpireTimeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertAdapterDialogFragment fragment = AlertAdapterDialogFragment.newInstance(
						getString(R.string.share_expire_time), 
						getResources().getTextArray(R.array.expire_time), 
						null, null);
				
				fragment.show(getSupportFragmentManager(),TAG_EXPIRE_TIME);
				fragment.setOnAlertAdapterListener(new AlertAdapterDialogFragment.OnAlertAdapterListener() {
					
					@Override
					public void onAlertAdapter(int type, DialogInterface dialog, int which) {
						// 1 is the items dialog type
						if(1 == type){
							// Item 0 clears the expiry by storing 0, the value updateViews shows
							// as none. Any other item opens a date-time picker starting at the
							// current time, and its choice arrives through mSlideDateTimeListener.
							if( 0 == which ){
								if(null != mPubObjInfo){
									mPubObjInfo.setExpireMillsSinceEpoch(0);									
								}
								if(null != mExpireTimeText){
									mExpireTimeText.setText(R.string.share_none);
								}
							} else {
								new SlideDateTimePicker.Builder(getSupportFragmentManager())
					            .setListener(mSlideDateTimeListener)
					            .setInitialDate(new Date())
					            .build()
					            .show();    				
							}
						} else {
							throw new IllegalArgumentException("type only can be TYPE_ITEMS");
						}
					}
				});
			}
		});
		
		
		mAccessPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertAdapterDialogFragment fragment = AlertAdapterDialogFragment.newInstance(
						getString(R.string.share_access_password), 
						getResources().getTextArray(R.array.access_password), null, null);
				
				fragment.show(getSupportFragmentManager(), TAG_ACCESS_PASSWORD);
				fragment.setOnAlertAdapterListener(new AlertAdapterDialogFragment.OnAlertAdapterListener() {
					
					@Override
					public void onAlertAdapter(int type, DialogInterface dialog, int which) {
						// 1 is the items dialog type
						if(1 == type){
							if( 0 == which ){
								if(null != mPubObjInfo){
									mPubObjInfo.setPassword(null);									
								}
								if(null != mAccessPasswordText){
									mAccessPasswordText.setText(R.string.share_none);
								}
							} else {
								// A random string of exactly the required length is offered as the
								// starting text, so accepting it unchanged passes the length check
								// on save.
								String password = StringUtils.getStringRandom(mAccessPasswordMaxLength);
								EditTextDialogFragment edit = EditTextDialogFragment.newInstance(
										getString(R.string.share_access_password), null, password,
										getString(R.string.OK), getString(R.string.cancel));
								// Confirming stores the text as the password and shows it, then
								// closes the dialog.
								edit.setResultListener((source, text) -> {
									onEditComplete(text);
									edit.dismiss();
								});
								edit.show(getSupportFragmentManager(), TAG_PASSWORD);
							}
						} else {
							throw new IllegalArgumentException("type only can be TYPE_ITEMS");
						}
					}
				});
			}
		});
		
		mDisableDownload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the row toggles the checkbox, and the checkbox's change listener then
				// writes the value, so row taps and direct taps update the info in the same way.
				mDisableDownloadCheckBox.setChecked(!mDisableDownloadCheckBox.isChecked());
			}
		});
		
		mDisableDownloadCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(null != mPubObjInfo){
					// Before the info is loaded, toggling changes only the checkbox; updateViews
					// later overwrites it with the loaded value.
					mPubObjInfo.setDownloadDisabled(buttonView.isChecked());
				}
			}
		});
		
		mEnableUpload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mEnableUploadCheck.setChecked(!mEnableUploadCheck.isChecked());
			}
		});
		
		mEnableUploadCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(null != mPubObjInfo){
					mPubObjInfo.setEnableUpload(buttonView.isChecked());
				}
			}
		});
	}
	
	/**
	 * Returns false when nothing is loaded. An empty or null password means no password and is
	 * accepted; any other password must be exactly mAccessPasswordMaxLength long. For example,
	 * with a required length of 6, a three-character password shows a toast and returns false.
	 */
	private boolean isValidPubObjInfo(){
		boolean flag = false;
		if(null == mPubObjInfo){
			return flag;
		}
		String password = mPubObjInfo.getPassword();
		if (!TextUtils.isEmpty(password) && (password.length() != mAccessPasswordMaxLength)) {
			Toast.makeText(this, R.string.share_access_password_too_short, Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * The label depends on both the team flag and the ACL type. If the pair has no case, for
	 * example checked together with PUBLIC, label stays null and the NullPointerException below is
	 * thrown.
	 */
	private void updateShareScopeItem(boolean checked, ACL aclType) {
		CharSequence label = null;
		if (checked) {
			switch (aclType) {
			// only specified users
			case AUTHORIZED:
				label = getText(R.string.share_specified_users);
				break;

			// any one include team
			case SIGNIN_USER:
				label = getText(R.string.share_anyone_include_team);
				break;

			default:
				break;
			}
		} else {
			switch (aclType) {
			// only registered users out of team
			case SIGNIN_USER:
				label = getText(R.string.share_registered_users);
				break;

			// only specified users
			case AUTHORIZED:
				label = getText(R.string.share_specified_users);
				break;

			// anyone include unregistered users
			case PUBLIC:
				label = getText(R.string.share_anyone_include_unregistered_users);
				break;

			default:
				break;
			}
		}
		
		if(null == label){
			throw new NullPointerException("label should not be null");
		}
		
		if(null != mShareScopeContent){
			mShareScopeContent.setText(label);
		}
	}
	
	/**
	 * Public so the password dialog's callback can reach it; the label is updated even when no
	 * info is loaded.
	 */
	public void onEditComplete(String text) {
		if(null != mPubObjInfo){
			mPubObjInfo.setPassword(text);
		}
		mAccessPasswordText.setText(text);
	}
	
	private void updateViews(PublishedObjectInfo pubObjInfo){
		if(null != pubObjInfo){
			long expireMills = pubObjInfo.getExpireMillsSinceEpoch();
			// An expiry of 0 means none, the same value the expiry dialog stores when the user
			// clears it.
			if(0 == expireMills){
				mExpireTimeText.setText(R.string.share_none);
			} else {
				mExpireTimeText.setText(getDateByFormat(expireMills, FORMAT_EXPIRE_TIME));				
			}
			
			String pwd = pubObjInfo.getPassword();
			mAccessPasswordText.setText(TextUtils.isEmpty(pwd) ? getString(R.string.share_none) : pwd);
			
			updateShareScopeItem(mPubObjInfo.isShareOutOfTeamDisabled(), mPubObjInfo.getACLType());
			
			// Setting the checkboxes fires their change listeners, which write the same values
			// back into the info.
			mEnableUploadCheck.setChecked(pubObjInfo.isEnableUpload());
			mDisableDownloadCheckBox.setChecked(pubObjInfo.isDownloadDisabled());
		}
	}
	
	/**
	 * Uploads the edited info for mNsObj's path while a progress dialog is shown, and closes the
	 * screen on success without reading the returned object.
	 */
	private class UploadPubObjInfoAsyncTask extends NorravioAsyncTask<Void, Void, PublishedObjectInfo>{
		
		private ProgressDialogFragment mProgressDialog;
		
		public UploadPubObjInfoAsyncTask() {
			mProgressDialog = ProgressDialogFragment.newInstance(null, getString(R.string.file_transport_waiting), true, false);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show(getSupportFragmentManager(), TAG_UPLOADING);
		}
		
		@Override
		protected PublishedObjectInfo doInBackgroundWithException(Void... params) {
			checkValidGroups(mPubObjInfo);
			return NorravioRequestHelper.pubObject(mNsObj.getPath(), mPubObjInfo);
		}
		
		@Override
		protected void onSuccess(PublishedObjectInfo pubObjInfo) {
			mProgressDialog.dismiss();
			finish();
		}
		
		@Override
		protected void onError(Exception exception) {
			super.onError(exception);
			if (null != mProgressDialog) {
				mProgressDialog.dismiss();
			}

			// Only connection failures show a dialog; other errors, including a duplicate group or
			// account from checkValidGroups, are printed and leave the screen open so the user can
			// edit again.
			if (exception instanceof ConnectionException) {
				createNoNetworkDialog().show(getSupportFragmentManager(), "error_dialog");
			} else {
				exception.printStackTrace();
			}
		}
	}

	/**
	 * Expects params[0] as a NorravioPath and params[1] as a Boolean, in the order onStart passes
	 * them.
	 */
	private class PubObjInfoAsyncTask extends NorravioAsyncTask<Object, Void, PublishedObjectInfo>{
		private ProgressDialogFragment mProgressDialog;
		
		PubObjInfoAsyncTask() {
			mProgressDialog = ProgressDialogFragment.newInstance(null, getString(R.string.loading), true, false);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show(getSupportFragmentManager(), TAG_LOADING);
		}
		
		@Override
		protected PublishedObjectInfo doInBackgroundWithException(Object... params) {
			// The parameters are cast in the order onStart passes them; the request itself uses
			// only the path.
			NorravioPath nsPath = (NorravioPath) params[0];
			final boolean isDirectory = (Boolean) params[1];
			return NorravioRequestHelper.getPublishObject(nsPath);
		}
		
		@Override
		protected void onSuccess(PublishedObjectInfo pubObjInfo) {
			// The loaded info becomes the shared state all listeners write into, and the views are
			// filled from it.
			mPubObjInfo = pubObjInfo;
			updateViews(mPubObjInfo);
			mProgressDialog.dismiss();
		}
		
		@Override
		protected void onError(Exception exception) {
			if (null != mProgressDialog) {
				mProgressDialog.dismiss();
			}

			if (exception instanceof ConnectionException) {
				createNoNetworkDialog().show(getSupportFragmentManager(), "error_dialog");
			}
			
			// A not-found error code is treated as an object that has not been shared yet: a fresh
			// PublishedObjectInfo is held and shown, so edits and save work on it. Other errors
			// leave mPubObjInfo null, so the next onStart loads again.
			if(exception instanceof RequestException){
				String errorCode = ((RequestException) exception).getErrorCode();
				if("ObjectNotFound".equals(errorCode)){
					mPubObjInfo = new PublishedObjectInfo();
					updateViews(mPubObjInfo);
				}
			}
		}

	}
}
