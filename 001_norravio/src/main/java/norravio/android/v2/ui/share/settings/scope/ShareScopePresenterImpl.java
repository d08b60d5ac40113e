/*
 * Holds the PubObject being edited and keeps its ACL and member lists consistent:
 * DefaultValues.zero and one require both lists to be empty, and any other ACL requires at least
 * one non-empty list. Every change mutates the object and calls refresh, which rechecks that rule,
 * asks the repository for two team flags, and has the view draw either the team layout or the ACL
 * radio layout. getTreeNodes flattens the lists into tree nodes and records which node id maps to
 * which entry, and removeItem relies on that map.
 */
package norravio.android.v2.ui.share.settings.scope;

import android.util.SparseArray;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import norravio.android.AccountManager2;
import norravio.android.R;
import norravio.android.utils.CollectionUtils;
import norravio.android.v2.constants.DefaultValues;
import norravio.android.v2.constants.ErrorCodes;
import norravio.android.v2.data.PropertiesRepository;
import norravio.android.v2.data.PubObject;
import norravio.android.v2.ui.base.RxPresenter;
import norravio.android.v2.util.ErrorStrings;

import rx.Observable;
import rx.Subscription;

import static norravio.android.common.Preconditions2.checkArgument;
import static norravio.android.common.Preconditions2.checkNotNull;
import static norravio.android.common.Preconditions2.checkState;

class ShareScopePresenterImpl extends RxPresenter<ShareScopeView> implements ShareScopePresenter {

    private static final int ROOT_LEVEL = 1;

    private final PropertiesRepository propertiesRepository;
    /**
     * Package-visible so ShareScopeUpdater can pass it to the view.
     */
    PubObject          pubObject;
    /**
     * Maps node ids to the PubObject.Group or email String each node shows; rebuilt on every
     * getTreeNodes call, so it stays null until the view first asks for nodes.
     */
    private SparseArray<Object> itemsById;

    ShareScopePresenterImpl(ShareScopeView view,
                            BaseSchedulerProvider schedulerProvider,
                            PropertiesRepository propertiesRepository,
                            PubObject pubObject) {
        super(view, schedulerProvider);
        this.propertiesRepository = checkNotNull(propertiesRepository);
        this.pubObject = pubObject;
    }

    @Override
    public void subscribe() {
        refresh();
    }

    @Override
    public void refresh() {
        // Throws if a mutation has left the ACL and the member lists out of step.
        validateObject();

        // Drops any pending load from an earlier refresh, so only the latest result reaches the
        // view.
        subscriptions.clear();

        // Both flags load on the io scheduler; TeamShareCombiner reduces them to one Boolean,
        // which ShareScopeUpdater handles on the ui scheduler.
        Subscription subscription = Observable.zip(propertiesRepository.getIsInTeam(),
          propertiesRepository.getShareOutOfTeam(),
          new TeamShareCombiner(this))
          .subscribeOn(schedulerProvider.io())
          .observeOn(schedulerProvider.ui())
          .subscribe(new ShareScopeUpdater(this));
        subscriptions.add(subscription);
    }

    @Override
    public PubObject getPubObject() {
        return pubObject;
    }

    @Override
    public void setSpecified(List<String> userEmails, List<PubObject.Group> groups) {
        // If both lists are empty the ACL becomes DefaultValues.one; otherwise it becomes
        // DefaultValues.two and both lists are replaced by the picker's.
        if(CollectionUtils.isEmpty(userEmails) && CollectionUtils.isEmpty(groups)) {
            pubObject.setAcl(DefaultValues.one);
        } else {
            pubObject.setAcl(DefaultValues.two);
            pubObject.setAclist(userEmails);
            pubObject.setGroups(groups);
        }
        refresh();
    }

    @Override
    public void updateAcl(Integer acl) {
        // DefaultValues.two is only set through setSpecified or addUser, which also supply the
        // members that this ACL requires.
        checkArgument(!DefaultValues.two.equals(acl));

        pubObject.setAcl(acl);

        // Clearing both lists keeps validateObject's rule for the ACLs without members.
        pubObject.setAclist(null);
        pubObject.setGroups(null);

        refresh();
    }

    @Override
    public List<TreeNode2> getTreeNodes() {
        List<PubObject.Group> groupItems = pubObject.getGroups();
        List<String> userEmails = pubObject.getAclist();

        // Node ids are positions counted from 1 in the order the nodes are added. With groups A
        // and B and email x: root 1 (parent 0), team header 2 (parent 1), A 3 and B 4 (parent 2),
        // user header 5 (parent 1), x 6 (parent 5). The team header is always 2.
        List<TreeNode2> nodes = new ArrayList<>();

        // Rebuilt on every call so that ids from an older tree no longer resolve in removeItem.
        itemsById = new SparseArray<>();

        nodes.add(new TreeNode2(1,
          0,
          AccountManager2.getContext().getString(R.string.share_specified_users)));

        TreeNode2 teamNode = new TreeNode2(nodes.size() + 1,
          1,
          AccountManager2.getContext().getString(R.string.share_scope_team_group_label));
        nodes.add(teamNode);
        if (!CollectionUtils.isEmpty(groupItems)) {
            for (PubObject.Group item : groupItems) {
                TreeNode2 groupNode = new TreeNode2(nodes.size() + 1,
                  teamNode.getId(),
                  item.getName());
                nodes.add(groupNode);
                itemsById.append(groupNode.getId(), item);
            }
        }

        TreeNode2 userNode = new TreeNode2(nodes.size() + 1,
          1,
          AccountManager2.getContext().getString(R.string.share_scope_user_label));
        nodes.add(userNode);

        if (!CollectionUtils.isEmpty(userEmails)) {
            for (String item : userEmails) {
                TreeNode2 email = new TreeNode2(nodes.size() + 1,
                  userNode.getId(),
                  item);
                nodes.add(email);
                itemsById.append(email.getId(), item);
            }
        }
        return nodes;
    }

    @Override
    public void removeItem(int key) {
        // An id without an entry, such as a header's id, is ignored.
        Object item = itemsById.get(key);
        if (item != null) {
            if (item instanceof PubObject.Group) {
                PubObject.Group userGroup = (PubObject.Group) item;
                // checkArgument fails if the entry is no longer in the object's list, which would
                // mean the map and the lists have drifted apart.
                checkArgument(pubObject.getGroups().remove(userGroup));
            }
            else if (item instanceof String) {
                String email = (String) item;
                checkArgument(pubObject.getAclist().remove(email));
            }
            else {
                throw new ClassCastException(item.getClass().getSimpleName());
            }
            itemsById.remove(key);

            int userCount = 0;
            if (pubObject.getAclist() != null) {
                userCount = pubObject.getAclist().size();
            }
            int groupCount = 0;
            if (pubObject.getGroups() != null) {
                groupCount = pubObject.getGroups().size();
            }
            // After the removal, the map must hold exactly one entry for each remaining email and
            // group.
            checkState(itemsById.size() == userCount + groupCount, String.format(Locale.getDefault(),
              ErrorCodes.decode(""),
              itemsById.size(),
              userCount,
              groupCount));

            // Removing the last member switches back to DefaultValues.one, so validateObject
            // accepts the now empty lists.
            if (userCount == 0 && groupCount == 0) {
                updateAcl(DefaultValues.one);
                refresh();
            }
        }
    }

    @Override
    public void addUser(String email) {
        List<String> emails = pubObject.getAclist();
        if (emails == null) {
            // The list is created on the first add, and the assignment sets both the local
            // variable and the object's list.
            pubObject.setAclist(emails = new ArrayList<>());
        }

        // Duplicates are never added; the view shows an already-exists message instead. A new
        // email switches the ACL to DefaultValues.two, which this member now satisfies.
        if (!emails.contains(email)) {
            pubObject.setAcl(DefaultValues.two);
            pubObject.getAclist().add(email);
            refresh();
        }
        else {
            view.showUserExistsMessage(email);
        }
    }

    @Override
    public List<String> getUserEmails() {
        return pubObject.getAclist();
    }

    @Override
    public List<PubObject.Group> getGroups() {
        return pubObject.getGroups();
    }

    private void validateObject() {
        checkNotNull(pubObject);
        Integer acl = pubObject.getAcl();
        checkNotNull(acl);
        // DefaultValues.zero and one are the ACLs without member lists; every other value must
        // list at least one email or group.
        if (acl.equals(DefaultValues.zero) || acl.equals(DefaultValues.one)) {
            checkArgument(CollectionUtils.isEmpty(pubObject.getAclist()));
            checkArgument(CollectionUtils.isEmpty(pubObject.getGroups()));
        }
        else {
            checkArgument(!CollectionUtils.isEmpty(pubObject.getAclist())
              || !CollectionUtils.isEmpty(pubObject.getGroups()));
        }
    }
}
