/*
 * Fragment that shows share-scope choices for a published object passed in its arguments. The host
 * activity must implement ActionCallback. Clicks on the three scope views go to
 * ForwardingClickListener, to ActionClickListener4, or, for specified users, directly to the
 * callback's onDismiss.
 */
package norravio.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import norravio.android.R;
import norravio.android.common.PublishedObjectInfo;
import norravio.android.delegate.DelegateStrings;

public class ShareScopeFragment extends PublishedObjectFragment {

    ActionCallback listener;

    public static ShareScopeFragment newInstance(PublishedObjectInfo publishedObjectInfo) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(PUB_OBJ_INFO_KEY, publishedObjectInfo);
        ShareScopeFragment fragment = new ShareScopeFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Attaching to a context without ActionCallback fails at once with a RuntimeException
        // rather than later on a click.
        if (context instanceof ActionCallback) {
            this.listener = (ActionCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + DelegateStrings.decode("") + "");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.share_scope_anyone).setOnClickListener(new ForwardingClickListener(this));
        view.findViewById(R.id.share_scope_registered_users).setOnClickListener(new ActionClickListener4(this));
        // The lambda reads listener at click time, so it uses whichever activity is attached at
        // that moment.
        view.findViewById(R.id.share_scope_specified_users).setOnClickListener(v -> listener.onDismiss());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference on detach stops the fragment from holding on to the detached
        // activity.
        this.listener = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_with_anyone;
    }

}
