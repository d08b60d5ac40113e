/*
 * Binds the fragment_team_init_invite layout, a LinearLayout root holding a link text and a submit
 * button, to typed fields. bind resolves R.id.link and then R.id.submitBtn under the given root.
 * It builds the binding only if both exist, otherwise throwing a NullPointerException with the
 * first missing id's name; both inflate overloads end in bind.
 */
package norravio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.R;
import norravio.android.common.exceptions.ProcessAbortException;

public final class FragmentTeamInitInviteBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;


    @NonNull
    public final TextView link;

    /**
     * Found under R.id.submitBtn.
     */
    @NonNull
    public final Button submitButton;

    private FragmentTeamInitInviteBinding(@NonNull LinearLayout rootView,
                                          @NonNull TextView link, @NonNull Button submitBtn) {
        this.rootView = rootView;
        this.link = link;
        this.submitButton = submitBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTeamInitInviteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTeamInitInviteBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // Inflating detached means bind always gets the new root itself; it is attached to parent
        // afterwards only when asked.
        View root = inflater.inflate(R.layout.fragment_team_init_invite, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTeamInitInviteBinding bind(@NonNull View rootView) {
        // On a missing view, leave the block with its id set.
        int id;
        // If link is missing, the button is never looked up, so the error names only link.
        missingId:
        {
            TextView link = ViewBindings.findChildViewById(rootView, R.id.link);
            if (link == null) {
                id = R.id.link;
                break missingId;
            }

            Button submitBtn = ViewBindings.findChildViewById(rootView, R.id.submitBtn);
            if (submitBtn == null) {
                id = R.id.submitBtn;
                break missingId;
            }

            return new FragmentTeamInitInviteBinding((LinearLayout) rootView, link, submitBtn);
        }
        // Unlike the other bindings here, the message prefix comes from
        // ProcessAbortException.unscramble rather than a decode method; the missing id's resource
        // name is appended after it.
        throw new NullPointerException(
                ProcessAbortException.unscramble(
                        "").concat(rootView.getResources().getResourceName(id)));
    }
}
