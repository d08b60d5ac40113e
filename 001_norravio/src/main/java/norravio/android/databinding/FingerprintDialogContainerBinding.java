/*
 * Binds the fingerprint_dialog_container layout, whose root is a ConstraintLayout, to two image
 * views and three text views exposed under ordinal names. bind looks each child up by id under the
 * given root in declaration order and throws a NullPointerException carrying the first missing
 * id's resource name. The private constructor receives the views under id-based parameter names
 * and stores them in the ordinal fields. inflate only creates the root and delegates to bind.
 */
package norravio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.R;
import norravio.android.v2.ui.pdf.PdfNames;

public final class FingerprintDialogContainerBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;


    /**
     * View found under R.id.fingerprint_icon.
     */
    @NonNull
    public final ImageView firstIcon;

    /**
     * View found under R.id.invalid_fingerprint_icon.
     */
    @NonNull
    public final ImageView secondIcon;

    /**
     * Text found under R.id.fingerprint_status.
     */
    @NonNull
    public final TextView thirdText;

    /**
     * Text found under R.id.description.
     */
    @NonNull
    public final TextView fourthText;

    /**
     * Text found under R.id.tip.
     */
    @NonNull
    public final TextView fithText;


    private FingerprintDialogContainerBinding(@NonNull ConstraintLayout rootView,
                                              @NonNull ImageView fingerprintImageView,
                                              @NonNull ImageView invalidFingerprintImageView,
                                              @NonNull TextView fingerprintStatusTextView,
                                              @NonNull TextView fingerprintDescriptionTextView,
                                              @NonNull TextView fingerprintTipTextView) {
        this.rootView = rootView;
        this.firstIcon = fingerprintImageView;
        this.secondIcon = invalidFingerprintImageView;
        this.thirdText = fingerprintStatusTextView;
        this.fourthText = fingerprintDescriptionTextView;
        this.fithText = fingerprintTipTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }


    @NonNull
    public static FingerprintDialogContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    @NonNull
    public static FingerprintDialogContainerBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        // Inflation never attaches directly; with attachToParent true the root is added to parent
        // afterwards, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.fingerprint_dialog_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    @NonNull
    public static FingerprintDialogContainerBinding bind(@NonNull View rootView) {
        // On a missing view, leave the block with its id set.
        int id;
        // Five lookups follow, and the first null assigns id and breaks, skipping the constructor
        // call at the end of the block.
        missingId:
        {
            ImageView fingerprintImageView = ViewBindings
                    .findChildViewById(rootView, R.id.fingerprint_icon);
            if (fingerprintImageView == null) {
                id = R.id.fingerprint_icon;
                break missingId;
            }

            ImageView invalidFingerprintImageView = ViewBindings
                    .findChildViewById(rootView, R.id.invalid_fingerprint_icon);
            if (invalidFingerprintImageView == null) {
                id = R.id.invalid_fingerprint_icon;
                break missingId;
            }

            TextView fingerprintStatusTextView = ViewBindings
                    .findChildViewById(rootView, R.id.fingerprint_status);
            if (fingerprintStatusTextView == null) {
                id = R.id.fingerprint_status;
                break missingId;
            }

            TextView fingerprintDescriptionTextView = ViewBindings
                    .findChildViewById(rootView, R.id.description);
            if (fingerprintDescriptionTextView == null) {
                id = R.id.description;
                break missingId;
            }

            TextView fingerprintTipTextView = ViewBindings
                    .findChildViewById(rootView, R.id.tip);
            if (fingerprintTipTextView == null) {
                id = R.id.tip;
                break missingId;
            }

            // The root cast to ConstraintLayout is kept as rootView; the argument order must match
            // the constructor: fingerprint icon, invalid icon, status, description, tip.
            return new FingerprintDialogContainerBinding((ConstraintLayout) rootView,
                    fingerprintImageView,
                    invalidFingerprintImageView, fingerprintStatusTextView,
                    fingerprintDescriptionTextView,
                    fingerprintTipTextView);
        }
        // Reached only after a break; the message is PdfNames.decode("") followed by the missing
        // id's full name, such as one ending in :id/tip.
        throw new NullPointerException(
                PdfNames.decode("").concat(
                        rootView.getResources().getResourceName(id)));
    }
}
