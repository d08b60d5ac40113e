/*
 * Published-object screen that uses the share-with-team layout and wires click listeners to its
 * two share-scope options once the view exists. newInstance stores the PublishedObjectInfo in the
 * arguments under the "pub_obj_info" key. The host activity must implement DialogActionListener;
 * it is checked in onAttach and cleared in onDetach, so the fragment keeps no reference to a
 * detached activity.
 */
package norravio.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import norravio.android.R;
import norravio.android.common.PublishedObjectInfo;
import norravio.android.utils.json.JsonStrings;

public class SharePublishedFragment extends PublishedObjectFragment {

    /**
     * Set only while attached; null before onAttach and after onDetach.
     */
    DialogActionListener host;

    public SharePublishedFragment() {
        super();
    }

    public static SharePublishedFragment newInstance(PublishedObjectInfo info) {
        Bundle args = new Bundle();
        args.putParcelable("pub_obj_info", info);
        SharePublishedFragment fragment = new SharePublishedFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DialogActionListener) {
            host = (DialogActionListener) context;
        } else {
            // The message starts with the context's toString and ends with the simple name of the
            // interface it lacks.
            throw new RuntimeException(new StringBuilder().insert(0, context.toString())
                    .append(JsonStrings.decode(""))
                    .append(DialogActionListener.class.getSimpleName())
                    .toString());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base class runs its view setup first; the scope listeners are then added on top.
        super.onViewCreated(view, savedInstanceState);
        // The anyone and specified-users options each get their own listener bound to this
        // fragment.
        view.findViewById(R.id.share_scope_anyone).setOnClickListener(new RetryClickListener(this));
        view.findViewById(R.id.share_scope_specified_users).setOnClickListener(new ReloadClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_with_team;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops the fragment from holding the old activity after detaching.
        host = null;
    }
}
