/*
 * Shows the share scope choices and passes the user's actions to the presenter. Depending on the
 * presenter's team check, it inflates either the team layout or the anyone/registered-users radio
 * layout, then fills a tree list of groups and emails built by the presenter. Members are added
 * through the group picker activity, whose result arrives with request code 11, and through
 * EmailInputDialog via an EventBus event that is only received between onStart and onStop.
 * Removals go through the tree adapter's row icons.
 */
package norravio.android.v2.ui.share.settings.scope;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;

import io.zalmedor.appchooser.ui.base.BaseFragment;

import java.util.List;

import norravio.android.AccountManager2;
import norravio.android.R;
import norravio.android.common.UserInfo;
import norravio.android.common.sort.NaturalOrderComparator;
import norravio.android.fragment.ConfirmDialogFragment;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.constants.DefaultValues;
import norravio.android.v2.data.PubObject;
import norravio.android.v2.ui.share.settings.specified.ShareWithSpecifiedTeamGroupsBodyV2Activity;
import norravio.android.v2.ui.share.settings.specified.SpecifiedUsers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShareScopeFragment extends BaseFragment<ShareScopePresenter> implements ShareScopeView {

    private static final int DEFAULT_CODE = 1;
    /**
     * Prompt type handed to ConfirmDialogFragment for the group-features prompt.
     */
    private static final int PROMPT_TYPE = DEFAULT_CODE;

    private static final String GROUP_FEATURES_TAG = "fragment_tag.GROUP_RELATED_FEATURES";
    private static final String EMAIL_TAG = "fragment_tag.EMAIL";

    public static ShareScopeFragment newInstance() {
        Bundle args = new Bundle();

        ShareScopeFragment fragment = new ShareScopeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share_scope, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so onEmailSubmitted only receives events while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11 is the request code that openGroupPicker uses; canceled results are ignored and leave
        // the scope unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            SpecifiedUsers users = data.getParcelableExtra("specified_users");
            // The picker's whole selection replaces the current lists; if both come back empty,
            // the presenter falls back to DefaultValues.one.
            mPresenter.setSpecified(users.getAclist(), users.getPubObjectGroups());
        }
    }

    @Override
    public void showTeamGroups(PubObject pubObject) {
        // The presenter delivers results asynchronously and the view may already be gone, so
        // nothing is drawn in that case.
        if (getView() == null) {
            return;
        }

        ViewStub viewStub =
          (ViewStub) getView().findViewById(R.id.view_stub_share_scope_share_with_team);
        // A ViewStub leaves the hierarchy once inflated, so on later refreshes findViewById
        // returns null and the already inflated layout is reused.
        if (viewStub != null) {
            viewStub.inflate();
        }

        List<TreeNode2> treeNodes = mPresenter.getTreeNodes();
        showTreeNodes(treeNodes);
    }

    @Override
    public void showAclScope(PubObject pubObject) {
        if (getView() == null) {
            return;
        }

        ViewStub viewStub =
          (ViewStub) getView().findViewById(R.id.view_stub_share_scope_share_with_anyone);
        if (viewStub != null) {
            viewStub.inflate();
        }

        RadioGroup radioGroup = (RadioGroup) getView().findViewById(R.id.radioGroup);
        // Each radio button maps to one ACL value; updateAcl also clears any emails and groups and
        // then refreshes the screen.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.share_scope_anyone) {
                mPresenter.updateAcl(DefaultValues.zero);
            }
            else if (checkedId == R.id.share_scope_registered_users) {
                mPresenter.updateAcl(DefaultValues.one);
            }
        });

        // The three known ACL values select anyone, registered users, or no radio button; with
        // DefaultValues.two the specified members appear only in the tree. Any other value throws.
        if (DefaultValues.zero.equals(pubObject.getAcl())) {
            radioGroup.check(R.id.share_scope_anyone);
        }
        else if (DefaultValues.one.equals(pubObject.getAcl())) {
            radioGroup.check(R.id.share_scope_registered_users);
        }
        else if (DefaultValues.two.equals(pubObject.getAcl())) {
            radioGroup.clearCheck();
        }
        else {
            throw new IllegalStateException(NaturalOrderComparator.stripLeadingZeros("") + pubObject.getAcl());
        }

        List<TreeNode2> treeNodes = mPresenter.getTreeNodes();
        showTreeNodes(treeNodes);
    }

    /**
     * Builds a new adapter over the given nodes on every call and replaces the list's previous
     * adapter; the node count is passed as the default expand level.
     */
    private void showTreeNodes(List<TreeNode2> treeNodes) {
        if (getView() == null) {
            return;
        }

        ListView treeListView = (ListView) getView().findViewById(R.id.id_tree);

        try {
            ShareScopeTreeAdapter adapter =
              new ShareScopeTreeAdapter(treeListView,
                getContext(),
                treeNodes,
                treeNodes.size(), this);
            treeListView.setAdapter(adapter);
            // Exactly three nodes means only the root and the two headers, with no groups or
            // emails; in that case the root at position 0 is toggled.
            if (treeNodes.size() == 3) {
                adapter.toggleNode(0);
            }
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openGroupPicker() {
        UserInfo userInfo = UserInfo.getFromDb();
        // A user who is outside a team and has no group features gets a prompt offering online
        // customer service instead of the picker, as long as an activity is attached to show it
        // on.
        if (!userInfo.isInTeam() && !AccountManager2.getInstance().hasGroupFeatures() && getActivity() != null) {
            ConfirmDialogFragment
              .newInstance(getString(R.string.all_prompt),
                getString(R.string.msg_group_related_features_content),
                getString(R.string.pref_online_customer_service),
                getString(R.string.cancel),
                PROMPT_TYPE,
                null)
              .setCallback(new CustomerServiceCallback(this))
              .show(getActivity().getSupportFragmentManager(), GROUP_FEATURES_TAG);
            return;
        }
        if (getContext() != null) {
            // The picker receives the current emails and groups, and its selection comes back
            // through onActivityResult.
            Intent intent = ShareWithSpecifiedTeamGroupsBodyV2Activity.Companion
              .createIntent(getContext(), mPresenter.getUserEmails(),
                mPresenter.getGroups());
            startActivityForResult(intent, 11);
        }
    }

    @Override
    public void showEmailDialog() {
        FragmentManager fm = getFragmentManager();
        // getFragmentManager returns null when the fragment is not attached, so no dialog is shown
        // then.
        if (fm != null) {
            new EmailInputDialog().show(fm, EMAIL_TAG);
        }
    }

    @Override
    public void showUserExistsMessage(String email) {
        if (getContext() != null) {
            ToastUtils.show(getContext(),
              getString(R.string.share_scope_user_existed, email));
        }
    }

    @Subscribe
    public void onEmailSubmitted(EmailSubmitEvent event) {
        mPresenter.addUser(event.getEmail());
    }
}
