/*
 * Abstract base for screens that show a published object's access list and groups as a tree in a
 * ListView. The object info comes from the arguments on first creation and from saved state
 * afterwards, and onSaveInstanceState stores it again. Each time the view is created or
 * setPublishedObjectInfo is called, the flat items list is rebuilt from the info and a new
 * TreeNodeAdapter is attached. Subclasses supply the layout, which must contain R.id.id_tree, and
 * may hook into view creation.
 */
package norravio.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import norravio.android.R;
import norravio.android.common.PublishedObjectInfo;
import norravio.android.delegate.PermissionNames;
import norravio.android.utils.CollectionUtils;
import norravio.android.widget.tree.bean.NodeEntry;
import norravio.android.wxapi.WeChatApi;

public abstract class PublishedObjectFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments. An object passed later through
        // setPublishedObjectInfo therefore survives recreation.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                publishedObjectInfo =
                        (PublishedObjectInfo) getArguments().getParcelable(PUB_OBJ_INFO_KEY);
            }
        } else {
            publishedObjectInfo = (PublishedObjectInfo) savedInstanceState.getParcelable(PUB_OBJ_INFO_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected void onCreateViewHook(View rootView, Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both hooks run before the list is looked up and filled, so subclasses see the freshly
        // inflated view.
        onCreateViewHook(view, savedInstanceState);
        onViewCreatedHook(view, savedInstanceState);
        listView = view.findViewById(R.id.id_tree);
        // Clearing first keeps a recreated view from appending a second copy of the nodes to the
        // list held in the field.
        this.items.clear();
        buildItems();
        try {
            listView.setAdapter(new TreeNodeAdapter(this, listView, getActivity(),
                    this.items, this.items.size()));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    protected void onViewCreatedHook(View rootView, Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(PUB_OBJ_INFO_KEY, publishedObjectInfo);
    }

    private void buildItems() {
        if (publishedObjectInfo == null) {
            return;
        }

        List<String> aclist = publishedObjectInfo.getAclist();
        if (!CollectionUtils.isEmpty(aclist)) {
            // Node ids are 1-based positions in items, and parent 0 marks a root. With two access
            // entries, the anchor gets id 1 and the entries get ids 2 and 3, each with parent 1. A
            // groups anchor would then get id 4.
            NodeEntry aclListAnchor = new NodeEntry(1, 0, WeChatApi.decode(""));
            this.items.add(aclListAnchor);
            for (String item : aclist) {
                this.items.add(new NodeEntry(this.items.size() + 1, aclListAnchor.getId(), item));
            }
        }

        List<PublishedObjectInfo.Group> groups = publishedObjectInfo.getGroups();
        if (!CollectionUtils.isEmpty(groups)) {
            // With no access list, the groups anchor takes id 1, since its id is the current size
            // plus one.
            NodeEntry groupsAnchor = new NodeEntry(this.items.size() + 1, 0,
                    PermissionNames.decode(""));
            this.items.add(groupsAnchor);
            for (PublishedObjectInfo.Group group : groups) {
                this.items.add(new NodeEntry(this.items.size() + 1, groupsAnchor.getId(),
                        group.getName()));
            }
        }
    }

    public void setPublishedObjectInfo(PublishedObjectInfo publishedObjectInfo) {
        // Rebuilds from scratch on every call, the same way onViewCreated does. It needs listView,
        // so the view must already have been created.
        this.publishedObjectInfo = publishedObjectInfo;
        if (this.items != null) {
            this.items.clear();
        } else {
            this.items = new ArrayList<>();
        }

        buildItems();
        try {
            this.listView.setAdapter(new TreeNodeAdapter(this, this.listView, getActivity(), this.items, this.items.size()));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @LayoutRes
    protected abstract int getLayoutId();

    private PublishedObjectInfo publishedObjectInfo;
    private List<NodeEntry> items = new ArrayList<>();
    private ListView listView;
    protected static final String PUB_OBJ_INFO_KEY = "pub_obj_info";
}
