/*
 * Offers three share scopes (anyone, registered users, specified users) on top of
 * SpecifiedUsersFragment and forwards each tap to the host activity through
 * OnShareWithAnyoneListener. The published object info goes into the arguments under
 * "pub_obj_info". The scope views are wired in initViewsEvent after the superclass's own
 * initViewsEvent has run, and no choice is stored here.
 */
package norravio.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import norravio.android.R;
import norravio.android.common.PublishedObjectInfo;

public class NorravioShareWithAnyOneFragment extends SpecifiedUsersFragment {
    /**
     * Host that receives the scope choices; assigned in onAttach and cleared in onDetach.
     */
    private OnShareWithAnyoneListener mListener;

    public static NorravioShareWithAnyOneFragment newInstance(PublishedObjectInfo pubObjInfo) {
        Bundle args = new Bundle();
        args.putParcelable("pub_obj_info", pubObjInfo);
        NorravioShareWithAnyOneFragment fragment = new NorravioShareWithAnyOneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Rejects a host that cannot receive scope choices as soon as the fragment attaches.
        if (!(context instanceof OnShareWithAnyoneListener)) {
            throw new RuntimeException(context.toString()
                    + "must implement "
                    + OnShareWithAnyoneListener.class.getSimpleName());
        }
        mListener = (OnShareWithAnyoneListener) context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_with_anyone;
    }

    @Override
    protected void initViewsEvent(View view, Bundle savedInstanceState) {
        // The superclass setup runs first; each scope view then maps to exactly one listener
        // method.
        super.initViewsEvent(view, savedInstanceState);
        view.findViewById(R.id.share_scope_anyone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAnyone();
            }
        });
        view.findViewById(R.id.share_scope_registered_users).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRegisteredUsers();
            }
        });
        view.findViewById(R.id.share_scope_specified_users).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSpecifiedUsers();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    //通知当前Activity处理事件回调
    public interface OnShareWithAnyoneListener {
        void onAnyone();

        void onRegisteredUsers();

        void onSpecifiedUsers();
    }

}
