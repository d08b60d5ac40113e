/*
 * Takes the access-list screen from SpecifiedUsersFragment and supplies its own layout. The base
 * calls initViewsEvent, where the two scope rows forward taps to the host's
 * OnShareWithTeamListener. The host is checked in onAttach and released in onDetach.
 */
package norravio.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import norravio.android.R;
import norravio.android.common.PublishedObjectInfo;

/**
 * Share scope for an object that may only be shared inside the team: the whole team, or specified users.
 */
public class NorravioShareWithTeamFragment extends SpecifiedUsersFragment {
    private OnShareWithTeamListener mListener;

    public static NorravioShareWithTeamFragment newInstance(PublishedObjectInfo pubObjInfo) {
        Bundle args = new Bundle();
        args.putParcelable(PUB_OBJ_INFO_KEY, pubObjInfo);
        NorravioShareWithTeamFragment fragment = new NorravioShareWithTeamFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails with a message naming the missing interface, so a wrong host shows up at attach
        // time rather than on the first tap.
        if (!(context instanceof OnShareWithTeamListener)) {
            throw new RuntimeException(context.toString()
                    + "must implement "
                    + OnShareWithTeamListener.class.getSimpleName());
        }
        mListener = (OnShareWithTeamListener) context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_with_team;
    }

    @Override
    protected void initViewsEvent(View view, Bundle savedInstanceState) {
        super.initViewsEvent(view, savedInstanceState);
        view.findViewById(R.id.share_scope_anyone).setOnClickListener(v -> mListener.onTeamMembers());
        view.findViewById(R.id.share_scope_specified_users).setOnClickListener(v -> mListener.onSpecifiedUsers());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Implemented by the host activity: onTeamMembers answers the whole-team row, and
     * onSpecifiedUsers answers the specified-users row.
     */
    public interface OnShareWithTeamListener {
        void onTeamMembers();

        void onSpecifiedUsers();
    }
}
