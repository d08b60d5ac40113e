/*
 * Lets the user pick which accounts a published object is shared with, then hands the choice back
 * to the caller. A working list of selected account names is seeded from the aclist of the
 * PublishedObjectInfo passed in the intent. It is kept across recreation through the saved state
 * and changed by checkbox callbacks from the contacts fragment. Only the save menu item writes the
 * list into the PublishedObjectInfo and returns it with RESULT_OK.
 */
package norravio.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

import norravio.android.common.PublishedObjectInfo;
import norravio.android.fragment.NorravioContactsFragment;
import norravio.android.utils.ArrayUtils;

public class NorravioSettingsShareContacts extends NorravioSettingsShareBase 
implements NorravioContactsFragment.OnContactsListener{
	
	/**
	 * Request code that start uses, so the calling activity can tell this screen's result apart in
	 * its onActivityResult.
	 */
	public static final int REQUEST_CONTACTS = 582;
	public static final String KEY_PUB_OBJ_INFO = "pub_obj_info";

	private static final String TAG_FRAGMENT = "fragment";
	private static final String KEY_TEMP_SELECTED_CONTACTS = "temp_selected_contacts";
	
	private PublishedObjectInfo mPubObjInfo;
	/**
	 * Pending selection that exists only on this screen; mPubObjInfo's aclist is replaced by it
	 * only when the user saves.
	 */
	private ArrayList<String> mTempSelectedContacts = new ArrayList<String>();
	
	public static void start(Activity activity, PublishedObjectInfo pubObjInfo){
		Intent starter = new Intent(activity, NorravioSettingsShareContacts.class);
		starter.putExtra(KEY_PUB_OBJ_INFO, pubObjInfo);
		activity.startActivityForResult(starter, REQUEST_CONTACTS);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_fragment);
		
		if(null != getIntent()){
			mPubObjInfo = getIntent().getParcelableExtra(KEY_PUB_OBJ_INFO);
		}

		if (null != savedInstanceState) {
			mTempSelectedContacts = savedInstanceState
					.getStringArrayList(KEY_TEMP_SELECTED_CONTACTS);
		} else{
			// mPubObjInfo is read without a null check, so the intent must carry it, as start
			// does; the aclist is copied so that toggling contacts leaves the original list
			// unchanged until save.
			if(ArrayUtils.isEmpty(mPubObjInfo.getAclist())){
				mTempSelectedContacts = new ArrayList<String>();
			} else {
				mTempSelectedContacts = new ArrayList<String>(mPubObjInfo.getAclist());				
			}
		}
		
		setDefaultLogo();
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.share_users);
		
		// After recreation the fragment is found by its tag and reused, so it is built from the
		// intent's aclist only on first creation, while the restored selection comes from the
		// saved bundle.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);
		if(null == fragment){
			fragment = NorravioContactsFragment.newInstance(mPubObjInfo.getAclist());
			getSupportFragmentManager()
			.beginTransaction()
			.add(R.id.fragment_container, fragment, TAG_FRAGMENT)
			.commit();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList(KEY_TEMP_SELECTED_CONTACTS, mTempSelectedContacts);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.settings_share_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		if (android.R.id.home == item.getItemId()){
			onBackPressed();
		}else if (R.id.save == item.getItemId()){
			Intent data = new Intent();
			// The selection replaces the aclist only here; leaving through the home button does
			// not call setResult, so the caller gets no updated object.
			mPubObjInfo.setAclist(mTempSelectedContacts);
			data.putExtra(KEY_PUB_OBJ_INFO, mPubObjInfo);
			setResult(RESULT_OK, data);
			finish();
		}else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}
	
	@Override
	public void onContactsChecked(int position, boolean isChecked, String account) {
		// The contains checks keep the list free of duplicates: checking an account already
		// present or unchecking one that is absent changes nothing.
		if (isChecked){
			if (!mTempSelectedContacts.contains(account)){
				mTempSelectedContacts.add(account);
			}
		}else {
			if (mTempSelectedContacts.contains(account)){
				mTempSelectedContacts.remove(account);
			}
		}
	}
	
	@Override
	public void onConnectionException() {
		createNoNetworkDialog().show(getSupportFragmentManager(), "error_dialog");
	}

	@Override
	public void onDismissErrorDialog() {
		dismissErrorDialog();
	}

}
