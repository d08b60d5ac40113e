/*
 * Shows a dialog of sharing choices for one item, named by a file name in the title and identified
 * by a list position. Each button logs an analytics event in the share category, dismisses the
 * dialog, and calls the listener with a numeric publish type, the position and a user-only flag.
 * The listener is either set through setPublishNorravioObjectListener before attach or taken from
 * the host activity in onAttach. Most buttons make the user-only flag true outside enterprise
 * mode; copy link always passes true and attachment by mail always passes false.
 */
package norravio.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.analytics.tracking.android.EasyTracker;

import norravio.android.NorravioGlobalHelper;
import norravio.android.R;
import norravio.android.common.Preconditions;
import norravio.android.utils.GAEventCategory;

public class PublishObjDialogFragment extends DialogFragment {
	/**
	 * Argument keys shared by newInstance and onCreateView.
	 */
	private static final String PARAM_FILE_NAME = "file_name";
	private static final String PARAM_POSITION  = "position";
	
	/**
	 * Stores the file name and position in the arguments bundle. onCreateView reads them back for
	 * the title and for every callback.
	 */
	public static PublishObjDialogFragment newInstance(CharSequence filename, 
													   int position) {
		PublishObjDialogFragment dialogFragment = new PublishObjDialogFragment();
		Bundle args = new Bundle();
		
		args.putCharSequence(PARAM_FILE_NAME, filename);
		args.putInt(PARAM_POSITION, position);
		dialogFragment.setArguments(args);
		
		return dialogFragment;
	}
	
	/**
	 * True when the app is not in enterprise mode. It is evaluated at click time, not when the
	 * view is built.
	 */
	private boolean sharePermUserOnly() {
		return !NorravioGlobalHelper.instance().isEnterprise();
	}
	
    /**
     * Besides the listed codes, onCreateView sends 5, 6, 7 and 8 from its remaining four buttons,
     * in the order they are bound. The position is passed through unchanged from newInstance.
     */
    public interface PublishNorravioObjectListener {
    	/* pulishType definitions 
    	 * 1  ->  mail link
    	 * 2  ->  message link
    	 * 3  ->  copy link
    	 * 4  ->  send mail
    	 */
        public void onPublishNorravioObject(
        		final int pulishType,
        		final int postion,
        		final boolean userOnly);
    }
    
    /**
     * Null until the setter or onAttach assigns it. It must be non-null by the time any button is
     * clicked, since every handler calls it directly.
     */
    private PublishNorravioObjectListener mPublishNorravioObjectListener;
    
    /* Called when the fragment is attached to its activity. */
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	// A listener given through setPublishNorravioObjectListener before attach takes
    	// precedence. Otherwise the activity must implement the interface, and the cast failure is
    	// rethrown with a clearer message.
    	if (mPublishNorravioObjectListener == null) {
    		try {
    			this.mPublishNorravioObjectListener = (PublishNorravioObjectListener) activity;
    		} catch (ClassCastException e) {
    			throw new ClassCastException("Activity must implement PublishNorravioObjectListener interface.");
			}
    	}
    }
    
    /**
     * The dialog title is the publish string, then a colon and a space, then the file name from
     * the arguments.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	final CharSequence filename = getArguments().getCharSequence(PARAM_FILE_NAME);
    	final int position = getArguments().getInt(PARAM_POSITION);
    	getDialog().setTitle(getString(R.string.publish) + ": " + filename);
    	
    	View view = inflater.inflate(R.layout.pub_obj_dialog, container);
    	
    	View btnPubWeixin = view.findViewById(R.id.btn_pub_via_weixin);
    	btnPubWeixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EasyTracker.getTracker().trackEvent(GAEventCategory.SHARE.getString(), "Share As WeiXin Message", "-", 0l);
				
				// Each handler logs, then requests dismissal, then notifies the listener, so the
				// listener runs after the dialog has been asked to close.
				dismiss();
				
				boolean userOnly = sharePermUserOnly();
				
				// Code 5 is sent only from this button, with the enterprise-dependent flag.
				mPublishNorravioObjectListener.onPublishNorravioObject(5, position, userOnly);
			}
		});
    	
    	View btnPubTimeline = view.findViewById(R.id.btn_pub_via_weixin_timeline);
    	btnPubTimeline.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EasyTracker.getTracker().trackEvent(GAEventCategory.SHARE.getString(), "Share As WeiXin Timeline", "-", 0l);
				
				dismiss();
				
				boolean userOnly = sharePermUserOnly();
				
				// Code 6, again with the enterprise-dependent flag.
				mPublishNorravioObjectListener.onPublishNorravioObject(6, position, userOnly);
			}
		});
    	
    	View btnPubByEMail = view.findViewById(R.id.btn_pub_via_email);
    	btnPubByEMail.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			EasyTracker.getTracker().trackEvent(GAEventCategory.SHARE.getString(), "Send Share Link By Mail", "-", 0l);
    			
    			dismiss();
    			
    			boolean userOnly = sharePermUserOnly();
    			
    			mPublishNorravioObjectListener.onPublishNorravioObject(1, position, userOnly);
    		}
    	});
    	
    	View btnPubBySMS = view.findViewById(R.id.btn_pub_via_sms);
    	btnPubBySMS.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			EasyTracker.getTracker().trackEvent(GAEventCategory.SHARE.getString(), "Send Share Link By Message", "-", 0l);
    			
    			dismiss();
    			
    			boolean userOnly = sharePermUserOnly();
    			
    			mPublishNorravioObjectListener.onPublishNorravioObject(2, position, userOnly);
    		}
    	});

    	View btnCopyPubLink = view.findViewById(R.id.btn_copy_pub_link);
    	btnCopyPubLink.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			EasyTracker.getTracker().trackEvent(GAEventCategory.SHARE.getString(), "Send Share Link By Copy", "-", 0l);
    			
    			dismiss();

    			// Copy link ignores enterprise mode and always passes userOnly as true.
    			mPublishNorravioObjectListener.onPublishNorravioObject(3, position, true);
    		}
    	});
    	
    	View btnPubAsAttachment = view.findViewById(R.id.btn_pub_as_attachment);
    	btnPubAsAttachment.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			EasyTracker.getTracker().trackEvent(GAEventCategory.SHARE.getString(), "Send Attachment By Mail", "-", 0l);
    			
    			dismiss();
    			
    			// Attachment by mail always passes userOnly as false, whatever the enterprise
    			// mode.
    			mPublishNorravioObjectListener.onPublishNorravioObject(4, position, false);
    		}
    	});
    	
    	View btnPubAsQQ = view.findViewById(R.id.btn_pub_via_qq);
    	btnPubAsQQ.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			EasyTracker.getTracker().trackEvent(GAEventCategory.SHARE.getString(), "Send Attachment By QQ", "-", 0l);
    			
    			dismiss();
    			
    			boolean userOnly = sharePermUserOnly();
    			
    			// Code 7, with the enterprise-dependent flag.
    			mPublishNorravioObjectListener.onPublishNorravioObject(7, position, userOnly);
    		}
    	});
    	
    	View btnSettings = view.findViewById(R.id.btn_settings);
    	btnSettings.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			EasyTracker.getTracker().trackEvent(GAEventCategory.SHARE.getString(), "Send Attachment By Settings", "-", 0l);
    			
    			dismiss();
    			
    			boolean userOnly = sharePermUserOnly();
    			
    			// Code 8, with the enterprise-dependent flag.
    			mPublishNorravioObjectListener.onPublishNorravioObject(8, position, userOnly);
    		}
    	});
    	
        return view;
    }
    
    /**
     * Setting a listener before attach stops onAttach from requiring the activity to implement the
     * interface. Passing null clears it, so a later attach falls back to the activity.
     */
    public void setPublishNorravioObjectListener(
    		@Nullable PublishNorravioObjectListener  listener) {
    	this.mPublishNorravioObjectListener = listener;
    }
}
