/*
 * Shows a two-button alert dialog. newInstance stores the title, the message, optional button
 * labels, an integer id and a string argument in the fragment's arguments bundle, and
 * onCreateDialog reads them back. Listeners are attached afterwards through the chained setters
 * and are kept only in fields, not in the bundle. A click passes the same id and argument to the
 * matching listener, so one listener can tell several dialogs apart. Null or empty labels fall
 * back to the app's OK and cancel strings.
 */
package norravio.android.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;

import norravio.android.R;
import norravio.android.utils.StringUtils;

public class OKCancelDialogFragment extends DialogFragment {

	/**
	 * Bundle keys: newInstance writes each one and onCreateDialog reads it, so both sides must use
	 * the same constant.
	 */
	private static final String BUNDLE_TITLE_KEY = "title";
	private static final String BUNDLE_MESSAGE_KEY = "message";
	private static final String BUNDLE_CUSTOM_OK_BUTTON_TEXT = "custom_ok_button_text";
	private static final String BUNDLE_CUSTOM_CANCEL_BUTTON_TEXT = "custom_cancel_button_text";
	private static final String BUNDLE_ID_KEY = "id";
	private static final String BUNDLE_CALLBACK_ARG = "callback_arg";

	public interface OnPositiveButtonClickListener {
		public void onPositiveButtonClick(int id, String arg);
	}

	public interface OnNegativeButtonClickListener {
		public void onNegativeButtonClick(int id, String arg);
	}

	private OnPositiveButtonClickListener onPositiveButtonClickListener_;
	private OnNegativeButtonClickListener onNegativeButtonClickListener_;

	/**
	 * Puts every parameter into the arguments bundle rather than into fields, so the values come
	 * back when the framework recreates the fragment. Null button texts are allowed and select the
	 * default labels.
	 */
	public static OKCancelDialogFragment newInstance(String title,
													 String message,
													 String customOKButtonText,
													 String customCancelButtonText,
													 int id,
													 String callbackArg) {
		OKCancelDialogFragment fragment = new OKCancelDialogFragment();
		Bundle args = new Bundle();
		args.putString(BUNDLE_TITLE_KEY, title);
		args.putString(BUNDLE_MESSAGE_KEY, message);
		args.putString(BUNDLE_CUSTOM_OK_BUTTON_TEXT, customOKButtonText);
		args.putString(BUNDLE_CUSTOM_CANCEL_BUTTON_TEXT, customCancelButtonText);
		args.putInt(BUNDLE_ID_KEY, id); // The ID is any integer which will be passed to the callback method.
		args.putString(BUNDLE_CALLBACK_ARG, callbackArg); // The callback arg is a string which can pass to the callback.
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Passes null for both button texts, so the dialog shows the default OK and cancel labels.
	 */
	public static OKCancelDialogFragment newInstance(String title,
													 String message,
													 int id,
													 String callbackArg) {
		return newInstance(title, message, null, null, id, callbackArg);
	}

	/**
	 * Returns this so the setters can be chained after newInstance. Call it before the dialog is
	 * built, because onCreateDialog decides at build time whether the button gets a click handler.
	 */
	public OKCancelDialogFragment setOnPositiveButtonClickListener(OnPositiveButtonClickListener listener) {
		this.onPositiveButtonClickListener_ = listener;
		return this;
	}

	public OKCancelDialogFragment setOnNegativeButtonClickListener(OnNegativeButtonClickListener listener) {
		this.onNegativeButtonClickListener_ = listener;
		return this;
	}

	/**
	 * Assumes getArguments is non-null, so the fragment should be created through newInstance.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = this.getArguments();
		String title = args.getString(BUNDLE_TITLE_KEY);
		String message = args.getString(BUNDLE_MESSAGE_KEY);
		String positiveButtonText = args.getString(BUNDLE_CUSTOM_OK_BUTTON_TEXT);
		String negativeButtonText = args.getString(BUNDLE_CUSTOM_CANCEL_BUTTON_TEXT);
		final int id = args.getInt(BUNDLE_ID_KEY);
		final String callbackArg = args.getString(BUNDLE_CALLBACK_ARG);

		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity())
			.setTitle(title)
			.setMessage(message);

		/**
		 * If the custom button text are empty, we should use the default OK or cancel.
		 */
		if (StringUtils.isNullOrEmpty(positiveButtonText)) {
			positiveButtonText = getString(R.string.OK);
		}
		// With no listener the button gets a null handler, and a click only closes the dialog.
		// Otherwise the handler reads the field when clicked and passes the id and argument taken
		// from the bundle.
		alertBuilder.setPositiveButton(positiveButtonText,
			onPositiveButtonClickListener_ == null ?
				null :
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						onPositiveButtonClickListener_
							.onPositiveButtonClick(id, callbackArg);
					}
				});
		if (StringUtils.isNullOrEmpty(negativeButtonText)) {
			negativeButtonText = getString(R.string.cancel);
		}
		// Works like the positive button: a null listener leaves a null handler, so a click only
		// closes the dialog.
		alertBuilder.setNegativeButton(negativeButtonText,
			onNegativeButtonClickListener_ != null ?
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						onNegativeButtonClickListener_.onNegativeButtonClick(id, callbackArg);
					}
				} :
				null);

		return alertBuilder.create();
	}
}
