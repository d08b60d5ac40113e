/*
 * Shows a team's groups and members as a checkable tree inside a loading layout. The host Activity
 * must implement SpecifiedSelectionListener. onCreateView builds a tree whose root is stored in
 * nodes under DEFAULT_ID. The presenter then calls showTeamGroups with a parent id to fill that
 * node's children. Status changes go to the loading layout as runnables posted to it, and every
 * view method returns early once the view is gone.
 */
package norravio.android.v2.ui.share.settings.specified;

import android.content.Context;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.List;

import norravio.android.R;
import norravio.android.common.Preconditions2;
import norravio.android.dao.DaoStrings;
import norravio.android.model.json.SandboxDetailResult;
import norravio.android.utils.CollectionUtils;
import norravio.android.v2.data.TeamGroups;
import norravio.android.v2.ui.base.BaseMessageFragment;
import norravio.android.v2.ui.share.ShareConstants;
import norravio.android.v2.util.ErrorMessages;
import norravio.android.widget.LoadingLayout;

public class SpecifiedUsersFragment extends BaseMessageFragment<SpecifiedPresenterContract>
        implements SpecifiedView {

    private static final String TAG = "";

    /**
     * Created with the fragment and set as the default click listener for every node in the tree.
     */
    private TreeNode.TreeNodeClickListener clickListener = new GroupClickListener(this);
    private AndroidTreeView treeView;
    /**
     * Maps team ids to tree nodes; showTeamGroups can only fill a parent whose id is present here.
     * It is rebuilt in onCreateView.
     */
    LongSparseArray<TreeNode> nodes;
    /**
     * Assigned in onAttach from the host context.
     */
    SpecifiedSelectionListener listener;

    public static SpecifiedUsersFragment newInstance() {
        Bundle arguments = new Bundle();
        SpecifiedUsersFragment fragment = new SpecifiedUsersFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time with
        // ClassCastException, instead of later when a selection happens.
        if (context instanceof SpecifiedSelectionListener) {
            listener = (SpecifiedSelectionListener) context;
        } else {
            throw new ClassCastException();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ErrorMessages.log(TAG, DaoStrings.unscramble(""));

        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container.
        final View appView = inflater.inflate(
                R.layout.fragment_share_with_specified_team_groups_body,
                container,
                false);

        // A recreated view starts over with only the root, so nodes from an earlier view are
        // dropped together with their tree.
        nodes = new LongSparseArray<>();
        TreeNode root = TreeNode.root();
        nodes.put(ShareConstants.DEFAULT_ID, root);

        treeView = new AndroidTreeView(getContext(), root);
        // Selection mode makes the tree call toggleSelectionMode on each holder, which syncs their
        // checkboxes.
        treeView.setSelectionModeEnabled(true);
        treeView.setDefaultContainerStyle(R.style.TreeNodeStyle);
        treeView.setDefaultNodeClickListener(clickListener);

        FrameLayout container1 = appView.findViewById(R.id.frame_share_with_specified_team_groups_container);
        container1.addView(treeView.getView());

        return appView;
    }

    @Override
    public void showTeamGroups(Long parentId, TeamGroups groups) {
        ErrorMessages.log(TAG, SandboxDetailResult.decode(""));

        // Results can arrive after the view is destroyed; without this check the tree and nodes of
        // a dead view would be changed.
        if (getView() == null) {
            return;
        }

        TreeNode treeNode = nodes.get(parentId);
        // The lookup must succeed; a parentId that was never registered fails here.
        Preconditions2.checkNotNull(treeNode);

        // Children are added only to a node that has none, so a repeated load for the same parent
        // adds no duplicate rows. For example, a second result for root is ignored and the node is
        // not expanded again.
        if (CollectionUtils.isCollectionEmpty(treeNode.getChildren())) {
            List<TeamGroups.Group> nodeGroups = groups.getSubGroups();
            List<TeamGroups.User> nodeUsers = groups.getMembers();

            // Sub-groups are added before members, so group rows list above user rows.
            if (!CollectionUtils.isCollectionEmpty(nodeGroups)) {
                for (TeamGroups.Group group : nodeGroups) {
                    TreeNode childTree = new TreeNode(group);
                    childTree.setViewHolder(new GroupNodeHolder(this, getContext()));
                    treeNode.addChild(childTree);
                }
            }

            if (!CollectionUtils.isCollectionEmpty(nodeUsers)) {
                for (TeamGroups.User user : nodeUsers) {
                    TreeNode childTree = new TreeNode(user);
                    childTree.setViewHolder(new UserNodeHolder(this, getContext()));
                    treeNode.addChild(childTree);
                }
            }

            // The node is expanded after its children are added so the new rows become visible.
            treeView.expandNode(treeNode);
        }
    }

    @Override
    public void showEmpty() {
        if (getView() == null) {
            return;
        }

        LoadingLayout layout = getView().findViewById(R.id.loading_layout_share_indicator);
        layout.post(new ShowContentRunnable(this, layout));
    }

    @Override
    public void setLoadingIndicator(boolean isLoadingVisible) {
        if (getView() == null) {
            return;
        }

        final LoadingLayout layout = getView().findViewById(R.id.loading_layout_share_indicator);
        layout.post(new LoadingVisibilityRunnable(this, layout, isLoadingVisible));
    }

    @Override
    public void showSnack(String message) {
        // Like the other view methods, this returns early once the view is gone; otherwise it puts
        // the layout in its failed state with the group-features text.
        if (getView() == null) {
            return;
        }

        LoadingLayout layout = getView().findViewById(R.id.loading_layout_share_indicator);
        layout.post(new GroupFeatureMessageRunnable(this, layout));
    }
}
