/*
 * Binds the partial_share_permissions layout, a LinearLayout root, to five text views found under
 * the text_view_share_permission_ ids for acl, download, expire, password and upload. bind looks
 * up each one under the given root in that alphabetical order and builds the binding only when all
 * five are found. Otherwise it throws a NullPointerException naming the first missing id. Both
 * inflate overloads create the root detached and pass it to bind.
 */
package norravio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.R;
import norravio.android.wxapi.QQShareHelper;

public final class PartialSharePermissionsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Found under R.id.text_view_share_permission_acl.
     */
    @NonNull
    public final TextView aclText;


    /**
     * Found under R.id.text_view_share_permission_download.
     */
    @NonNull
    public final TextView downloadText;


    /**
     * Found under R.id.text_view_share_permission_expire.
     */
    @NonNull
    public final TextView expireText;

    /**
     * Found under R.id.text_view_share_permission_password.
     */
    @NonNull
    public final TextView passwordText;


    /**
     * Found under R.id.text_view_share_permission_upload.
     */
    @NonNull
    public final TextView uploadText;


    private PartialSharePermissionsBinding(@NonNull LinearLayout rootView,
                                           @NonNull TextView textViewShareAcl,
                                           @NonNull TextView textViewShareDownload,
                                           @NonNull TextView textViewShareExpire,
                                           @NonNull TextView textViewSharePwd,
                                           @NonNull TextView textViewShareUpload) {
        this.rootView = rootView;
        this.aclText = textViewShareAcl;
        this.downloadText = textViewShareDownload;
        this.expireText = textViewShareExpire;
        this.passwordText = textViewSharePwd;
        this.uploadText = textViewShareUpload;
    }


    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }


    @NonNull
    public static PartialSharePermissionsBinding inflate(
            @NonNull LayoutInflater inflater) {
        // No parent, so the root is returned unattached and without container layout params.
        return inflate(inflater, null, false);
    }


    @NonNull
    public static PartialSharePermissionsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is false here in every case, so bind sees the new root; attachToParent only
        // controls the addView call after it.
        View root = inflater.inflate(R.layout.partial_share_permissions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    @NonNull
    public static PartialSharePermissionsBinding bind(@NonNull View rootView) {
        // On a missing view, leave the block with its id set.
        int id;
        // A break on any lookup sets id to that view's id and jumps to the throw; the five lookups
        // run acl, download, expire, password, upload.
        missingId:
        {
            TextView textViewShareAcl = ViewBindings
                    .findChildViewById(rootView, R.id.text_view_share_permission_acl);
            if (textViewShareAcl == null) {
                id = R.id.text_view_share_permission_acl;
                break missingId;
            }

            TextView textViewShareDownload = ViewBindings
                    .findChildViewById(rootView, R.id.text_view_share_permission_download);
            if (textViewShareDownload == null) {
                id = R.id.text_view_share_permission_download;
                break missingId;
            }

            TextView textViewShareExpire = ViewBindings
                    .findChildViewById(rootView, R.id.text_view_share_permission_expire);
            if (textViewShareExpire == null) {
                id = R.id.text_view_share_permission_expire;
                break missingId;
            }

            TextView textViewSharePwd = ViewBindings
                    .findChildViewById(rootView, R.id.text_view_share_permission_password);
            if (textViewSharePwd == null) {
                id = R.id.text_view_share_permission_password;
                break missingId;
            }

            TextView textViewShareUpload = ViewBindings
                    .findChildViewById(rootView, R.id.text_view_share_permission_upload);
            if (textViewShareUpload == null) {
                id = R.id.text_view_share_permission_upload;
                break missingId;
            }

            // Constructor arguments follow the same order as the lookups, and must match the
            // parameter order, since all five are TextViews and a swap would still compile.
            return new PartialSharePermissionsBinding((LinearLayout) rootView, textViewShareAcl,
                    textViewShareDownload,
                    textViewShareExpire, textViewSharePwd, textViewShareUpload);
        }
        // QQShareHelper.decode("") gives the prefix; the missing id's package:id/entry name is
        // appended.
        throw new NullPointerException(
                QQShareHelper.decode("").concat(
                        rootView.getResources().getResourceName(id)));
    }
}
