/*
 * Binds the dialog_fragment_confirm layout's icon and three text views to typed fields. inflate
 * produces the root and hands it to bind, which finds each child under that root by id. It stops
 * at the first missing view and throws a NullPointerException naming it; only when all four are
 * present does it build the binding.
 */
package norravio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.R;
import norravio.android.common.sort.EventTimestampComparator;

public final class DialogFragmentConfirmBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;


    @NonNull
    public final ImageView icon;

    /**
     * Found under R.id.confirm; the field names drop the ids' wording, so titleText comes from
     * R.id.title and urlText from R.id.url.
     */
    @NonNull
    public final TextView confirmText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView urlText;

    private DialogFragmentConfirmBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
                                         @NonNull TextView confirmText, @NonNull TextView titleText,
                                         @NonNull TextView urlText) {
        this.rootView = rootView;
        this.icon = icon;
        this.confirmText = confirmText;
        this.titleText = titleText;
        this.urlText = urlText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is not attached and its layout params are not generated
        // from any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentConfirmBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_fragment_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentConfirmBinding bind(@NonNull View rootView) {
        // On a missing view, leave the block with its id set.
        int id;
        // Lookups run icon, confirm, title, url; when several are missing, the earliest in this
        // order is the one reported.
        missingId:
        {
            ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
            if (icon == null) {
                id = R.id.icon;
                break missingId;
            }

            TextView confirmText = ViewBindings.findChildViewById(rootView, R.id.confirm);
            if (confirmText == null) {
                id = R.id.confirm;
                break missingId;
            }

            TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title);
            if (titleText == null) {
                id = R.id.title;
                break missingId;
            }

            TextView urlText = ViewBindings.findChildViewById(rootView, R.id.url);
            if (urlText == null) {
                id = R.id.url;
                break missingId;
            }

            // The cast requires the layout's top view to be a LinearLayout; any other type fails
            // with ClassCastException here rather than the NullPointerException below.
            return new DialogFragmentConfirmBinding((LinearLayout) rootView, icon, confirmText, titleText,
                    urlText);
        }
        throw new NullPointerException(
                EventTimestampComparator.decode("").concat(
                        rootView.getResources().getResourceName(id)));
    }
}
