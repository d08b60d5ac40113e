package norravio.android.fragment;

import android.os.Bundle;
import android.view.View;

import norravio.android.common.PublishedObjectInfo;

/**
 * Base of the share-scope screens: a {@link PublishedObjectFragment} (the access list of the shared object) whose
 * subclass wires its scope rows in initViewsEvent, and whose host hands it a new access list with refreshPubObjInfo.
 */
public abstract class SpecifiedUsersFragment extends PublishedObjectFragment {

    @Override
    protected void onViewCreatedHook(View rootView, Bundle savedInstanceState) {
        initViewsEvent(rootView, savedInstanceState);
    }

    protected void initViewsEvent(View view, Bundle savedInstanceState) {
    }

    public void refreshPubObjInfo(PublishedObjectInfo publishedObjectInfo) {
        setPublishedObjectInfo(publishedObjectInfo);
    }
}
