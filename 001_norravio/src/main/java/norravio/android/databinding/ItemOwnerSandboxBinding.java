/*
 * Binds the item_owner_sandbox layout, a RelativeLayout root, to an icon, a second image and a
 * display name text. Both inflate overloads end in bind, which finds the three children by their
 * owner_sandbox ids in a fixed order and constructs the binding only if all exist. The first
 * missing id is reported through a NullPointerException carrying its resource name.
 */
package norravio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.R;
import norravio.android.utils.CollectionUtils;

public final class ItemOwnerSandboxBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;


    /**
     * Found under R.id.image_view_owner_sandbox_icon.
     */
    @NonNull
    public final ImageView icon;

    /**
     * Found under R.id.image_view_owner_sandbox_more_ver.
     */
    @NonNull
    public final ImageView moreIcon;

    /**
     * Found under R.id.text_view_owner_sandbox_display_name.
     */
    @NonNull
    public final TextView displayName;

    private ItemOwnerSandboxBinding(@NonNull RelativeLayout rootView,
                                    @NonNull ImageView imageViewOwnerSandboxIcon,
                                    @NonNull ImageView imageViewOwnerSandboxMoreVer,
                                    @NonNull TextView textViewOwnerSandboxDisplayName) {
        this.rootView = rootView;
        this.icon = imageViewOwnerSandboxIcon;
        this.moreIcon = imageViewOwnerSandboxMoreVer;
        this.displayName = textViewOwnerSandboxDisplayName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOwnerSandboxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemOwnerSandboxBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Detached inflation returns the new root; attachToParent only triggers the manual addView
        // below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_owner_sandbox, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemOwnerSandboxBinding bind(@NonNull View rootView) {
        // On a missing view, leave the block with its id set.
        int id;
        // Lookups run icon, more_ver, display_name; a break on any of them sets id and skips the
        // constructor.
        missingId:
        {
            ImageView imageViewOwnerSandboxIcon = ViewBindings
                .findChildViewById(rootView, R.id.image_view_owner_sandbox_icon);
            if (imageViewOwnerSandboxIcon == null) {
                id = R.id.image_view_owner_sandbox_icon;
                break missingId;
            }

            ImageView imageViewOwnerSandboxMoreVer = ViewBindings
                .findChildViewById(rootView, R.id.image_view_owner_sandbox_more_ver);
            if (imageViewOwnerSandboxMoreVer == null) {
                id = R.id.image_view_owner_sandbox_more_ver;
                break missingId;
            }

            TextView textViewOwnerSandboxDisplayName = ViewBindings
                .findChildViewById(rootView, R.id.text_view_owner_sandbox_display_name);
            if (textViewOwnerSandboxDisplayName == null) {
                id = R.id.text_view_owner_sandbox_display_name;
                break missingId;
            }
            // Arguments reach the constructor in the order icon, more image, display name,
            // matching its parameters.
            return new ItemOwnerSandboxBinding((RelativeLayout) rootView, imageViewOwnerSandboxIcon,
                imageViewOwnerSandboxMoreVer, textViewOwnerSandboxDisplayName);
        }
        // Reached only from a break; CollectionUtils.decodeString("") supplies the prefix and
        // getResourceName supplies the package:id/entry name.
        throw new NullPointerException(
            CollectionUtils.decodeString("").concat(rootView.getResources().getResourceName(id)));
    }
}
