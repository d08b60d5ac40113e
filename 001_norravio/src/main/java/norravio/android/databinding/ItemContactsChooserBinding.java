/*
 * Binds one item_contacts_chooser row, a RelativeLayout root, to a checkbox and to email and
 * nickname texts. bind looks up R.id.cb_select, R.id.tv_email and R.id.tv_nickname in that order
 * under the given root. It throws a NullPointerException with the first missing id's name,
 * otherwise wrapping all three in a new binding.
 */
package norravio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.R;
import norravio.android.utils.LogStrings;

public final class ItemContactsChooserBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    /**
     * Found under R.id.cb_select; emailText and nicknameText come from R.id.tv_email and
     * R.id.tv_nickname.
     */
    @NonNull
    public final CheckBox selectBox;

    @NonNull
    public final TextView emailText;

    @NonNull
    public final TextView nicknameText;

    private ItemContactsChooserBinding(@NonNull RelativeLayout rootView,
                                       @NonNull CheckBox cbSelect,
                                       @NonNull TextView tvEmail,
                                       @NonNull TextView tvNickname) {
        this.rootView = rootView;
        this.selectBox = cbSelect;
        this.emailText = tvEmail;
        this.nicknameText = tvNickname;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemContactsChooserBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent, so the row gets no container-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemContactsChooserBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Inflate stays detached so the returned view is the row root bind expects; it is attached
        // to parent manually if requested.
        View root = inflater.inflate(R.layout.item_contacts_chooser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemContactsChooserBinding bind(@NonNull View rootView) {
        // On a missing view, leave the block with its id set.
        int id;
        // Only the return leaves the block normally; any break has already set id.
        missingId:
        {
            CheckBox cbSelect = ViewBindings.findChildViewById(rootView, R.id.cb_select);
            if (cbSelect == null) {
                id = R.id.cb_select;
                break missingId;
            }

            TextView tvEmail = ViewBindings.findChildViewById(rootView, R.id.tv_email);
            if (tvEmail == null) {
                id = R.id.tv_email;
                break missingId;
            }

            TextView tvNickname = ViewBindings.findChildViewById(rootView, R.id.tv_nickname);
            if (tvNickname == null) {
                id = R.id.tv_nickname;
                break missingId;
            }

            // The RelativeLayout cast means a layout whose top view is another type fails here
            // with ClassCastException.
            return new ItemContactsChooserBinding((RelativeLayout) rootView, cbSelect, tvEmail,
                    tvNickname);
        }
        // The (Object) cast makes overload resolution pick a decode that accepts Object; its
        // result is prefixed to the missing id's full resource name.
        throw new NullPointerException(
                LogStrings.decode((Object) "").concat(
                        rootView.getResources().getResourceName(id)));
    }
}
