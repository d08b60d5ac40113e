/*
 * Binds the views of the activity_add_contacts layout to typed fields, so callers reach the app
 * bar, fragment container, toolbar and tv_append text without their own id lookups. Both inflate
 * overloads pass the newly inflated root to bind. bind searches under that root for each child in
 * a fixed order and constructs the binding only once all four are found. If any lookup returns
 * null, bind throws a NullPointerException naming the first missing id rather than returning a
 * partial binding.
 */
package norravio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import norravio.android.R;
import norravio.android.v2.ui.albumbackup.MediaFileDownloader;

public final class ActivityAddContactsBinding implements ViewBinding {

    /**
     * Top view of the layout, returned by getRoot; bind casts the given view to LinearLayout, so
     * the layout's root must be one.
     */
    @NonNull
    private final LinearLayout rootView;


    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvAppend;

    private ActivityAddContactsBinding(@NonNull LinearLayout rootView,
                                       @NonNull AppBarLayout appbar,
                                       @NonNull FrameLayout fragmentContainer,
                                       @NonNull Toolbar toolbar, @NonNull TextView tvAppend) {
        this.rootView = rootView;
        this.appBar = appbar;
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
        this.tvAppend = tvAppend;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAddContactsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddContactsBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Inflates with attach set to false even when a parent is given, because inflating with
        // attach true would return the parent rather than the new root, and bind needs the root;
        // the parent still supplies layout params, and the root is then added by hand.
        View root = inflater.inflate(R.layout.activity_add_contacts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAddContactsBinding bind(@NonNull View rootView) {
        // On a missing view, leave the block with its id set.
        int id;
        // The return at the end of the block is the only normal exit; each break assigns id first,
        // which is what lets the throw below read it.
        missingId:
        {
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, R.id.appbar);
            if (appbar == null) {
                id = R.id.appbar;
                break missingId;
            }

            FrameLayout fragmentContainer = ViewBindings
                    .findChildViewById(rootView, R.id.fragment_container);
            if (fragmentContainer == null) {
                id = R.id.fragment_container;
                break missingId;
            }

            Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbar == null) {
                id = R.id.toolbar;
                break missingId;
            }

            TextView tvAppend = ViewBindings.findChildViewById(rootView, R.id.tv_append);
            if (tvAppend == null) {
                id = R.id.tv_append;
                break missingId;
            }

            return new ActivityAddContactsBinding((LinearLayout) rootView, appbar, fragmentContainer,
                    toolbar, tvAppend);
        }
        // The message is decode("") joined with the full resource name, which getResourceName
        // gives in package:type/entry form, so a missing toolbar ends the message with
        // :id/toolbar.
        throw new NullPointerException(
                MediaFileDownloader.decode("").concat(
                        rootView.getResources().getResourceName(id)));
    }
}
