/*
 * Binds one item_team_group_chooser_member row, a RelativeLayout root, to a selection checkbox and
 * to email and nickname texts. bind uses the same cb_select, tv_email and tv_nickname ids as
 * ItemContactsChooserBinding but against this layout, checking them in that order. It throws a
 * NullPointerException naming the first missing id; only a complete set yields a binding.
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
import norravio.android.push.PushStrings;

public final class ItemTeamGroupChooserMemberBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    /**
     * Found under R.id.cb_select.
     */
    @NonNull
    public final CheckBox selectBox;

    /**
     * Found under R.id.tv_email.
     */
    @NonNull
    public final TextView emailText;

    /**
     * Found under R.id.tv_nickname.
     */
    @NonNull
    public final TextView nicknameText;

    private ItemTeamGroupChooserMemberBinding(@NonNull RelativeLayout rootView,
                                              @NonNull CheckBox selectBox,
                                              @NonNull TextView emailText,
                                              @NonNull TextView nicknameText) {
        this.rootView = rootView;
        this.selectBox = selectBox;
        this.emailText = emailText;
        this.nicknameText = nicknameText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTeamGroupChooserMemberBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTeamGroupChooserMemberBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        // Kept detached so bind gets the row root; when attachToParent is true, the root is added
        // to parent right after.
        View root = inflater.inflate(R.layout.item_team_group_chooser_member, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTeamGroupChooserMemberBinding bind(@NonNull View rootView) {
        // On a missing view, leave the block with its id set.
        int id;
        // A missing checkbox stops the search before the texts are looked up, so only cb_select is
        // named.
        missingId:
        {
            CheckBox selectBox = ViewBindings.findChildViewById(rootView, R.id.cb_select);
            if (selectBox == null) {
                id = R.id.cb_select;
                break missingId;
            }

            TextView emailText = ViewBindings.findChildViewById(rootView, R.id.tv_email);
            if (emailText == null) {
                id = R.id.tv_email;
                break missingId;
            }

            TextView nicknameText = ViewBindings.findChildViewById(rootView, R.id.tv_nickname);
            if (nicknameText == null) {
                id = R.id.tv_nickname;
                break missingId;
            }

            // The cast requires the layout root to be a RelativeLayout.
            return new ItemTeamGroupChooserMemberBinding((RelativeLayout) rootView, selectBox,
                    emailText, nicknameText);
        }
        // The message is PushStrings.decode("") followed by the missing id's full resource name,
        // such as one ending in :id/tv_email.
        throw new NullPointerException(
                PushStrings.decode("").concat(
                        rootView.getResources().getResourceName(id)));
    }
}
