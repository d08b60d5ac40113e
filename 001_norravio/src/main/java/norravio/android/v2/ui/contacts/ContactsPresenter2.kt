/*
 * Fetches contacts and team groups from NorravioApi and hands them to a ContactsView. Each load
 * maps the response on the io scheduler, delivers results on the ui scheduler and adds its
 * subscription to the presenter's subscriptions. The signed-in user, taken from AppSession, is
 * left out of every contact and member list. Earlier selections passed in are turned into lookup
 * maps so the view can mark them again. Errors are only printed, and the view gets no callback for
 * them.
 */
package norravio.android.v2.ui.contacts

import com.chad.library.adapter.base.entity.MultiItemEntity
import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider
import norravio.android.AppSession
import norravio.android.utils.StringHelper
import norravio.android.v2.data.remote.api.NorravioApi
import norravio.android.v2.ui.base.BaseErrorPresenter
import rx.Emitter
import rx.Observable

class ContactsPresenter2(
    view: ContactsView,
    schedulerProvider: BaseSchedulerProvider,
    private val api: NorravioApi
) : BaseErrorPresenter<ContactsView>(view, schedulerProvider), ContactsPresenter {
    override fun subscribe() {

    }

    /**
     * Builds one flat contact list from the inTeam, invited and others lists, in that order. A
     * null list is skipped.
     */
    override fun loadContacts(previousSelectedList: List<MultiItemEntity>?) {
        val subscription = api.contactsV1.map { contacts ->
            val resultList = ArrayList<ContactItem>()
            val userName = AppSession.getInstance().userName
            // Every contact from this call gets the same id of -1, so ids cannot tell these
            // contacts apart.
            val fakeId: Long = -1
            contacts.inTeam?.forEach { c ->
                if (userName != c.account) resultList.add(
                    ContactItem(null, fakeId, c.account, c.nickName, 0)
                )
            }
            contacts.invited?.forEach { c ->
                if (userName != c.account) resultList.add(
                    ContactItem(null, fakeId, c.account, c.nickName, 0)
                )
            }
            contacts.others?.forEach { c ->
                if (userName != c.account) resultList.add(
                    ContactItem(null, fakeId, c.account, c.nickName, 0)
                )
            }
            // Earlier selections are matched by name. Entries that are not ContactItem are
            // ignored, and when two entries share a name the later one is kept.
            val previousSelectedMap = HashMap<String, ContactItem>()
            previousSelectedList?.forEach {
                if (it is ContactItem) {
                    previousSelectedMap[it.name] = it
                }
            }
            Pair(resultList, previousSelectedMap)
        }.subscribeOn(schedulers.io()).observeOn(schedulers.ui())
            .subscribe({ pair -> view.showMemberList(pair.first, pair.second) }) { throwable ->
                throwable.printStackTrace()
            }
        subscriptions.add(subscription)
    }

    /**
     * Loads the top level of the group tree (group id 0): subgroups first, then members, all in
     * one flat list.
     */
    override fun loadTeamGroups(selectedList: List<MultiItemEntity>?) {
        val subscription = api.browseTeamGroupsV1(0)
            .map { nsGroupInfo ->
                val groupChildrenGroups = ArrayList<MultiItemEntity>()
                val userName = AppSession.getInstance().userName
                for (group in nsGroupInfo.subGroups) {
                    // Root groups have no parent, so their unique key starts with -1. Their level
                    // comes from ITEM_TYPE, whose value is 0.
                    val groupItem = ContactTreeItem(
                        null,
                        group.groupId.toLong(),
                        group.name,
                        group.canShare,
                        ContactTreeItem.ITEM_TYPE
                    )
                    groupChildrenGroups.add(groupItem)
                }
                for (member in nsGroupInfo.members) {
                    if (userName != member.email) {
                        val contactItem =
                            ContactItem(
                                null,
                                member.memberId,
                                member.email,
                                member.nickName,
                                0
                            )
                        groupChildrenGroups.add(
                            contactItem
                        )
                    }
                }
                // Earlier selected groups are keyed by getUniqueKey, so the same group id under
                // different parents stays distinct.
                val previousSelectedMap = HashMap<String, ContactTreeItem>()
                selectedList?.forEach { mutilItem ->
                    if (mutilItem is ContactTreeItem) {
                        previousSelectedMap[mutilItem.getUniqueKey()] = mutilItem
                    }
                }
                Pair(groupChildrenGroups, previousSelectedMap)
            }
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe({ pair -> view.showGroupTree(pair.first, pair.second) })
            { throwable -> throwable.printStackTrace() }
        subscriptions.add(subscription)
    }

    /**
     * Fetches the direct children of item and attaches them to item itself, one level deeper:
     * members first, then subgroups. Nothing goes to the view except the clicked position.
     */
    override fun loadSubGroups(item: ContactTreeItem, position: Int) {
        val subscription = api.browseTeamGroupsV1(item.id)
            .map { nsGroupInfo ->
                val level = item.level
                val newLevel = level + 1
                val userName = AppSession.getInstance().userName

                for (member in nsGroupInfo.members) {
                    if (userName != member.email) {
                        val contactItem =
                            ContactItem(
                                item,
                                member.memberId,
                                member.email,
                                member.nickName,
                                newLevel
                            )
                        // The tree node is changed on the io scheduler, before the ui callback
                        // runs.
                        item.addSubItem(
                            contactItem
                        )
                    }
                }
                for (group in nsGroupInfo.subGroups) {
                    val groupItem = ContactTreeItem(
                        item,
                        group.groupId.toLong(),
                        group.name,
                        group.canShare,
                        newLevel
                    )
                    item.addSubItem(
                        groupItem
                    )
                }
                // The value only signals completion; the subscriber ignores it.
                true
            }.subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe({ view.showSelectedCount(position) },
                { throwable -> throwable.printStackTrace() })
        subscriptions.add(subscription)
    }

    /**
     * Filters contactList on the io scheduler and sends the matches to showFilteredMembers.
     */
    override fun searchContacts(contactList: List<ContactItem>, search: String?) {
        // Everything added to subscriptions before this call, including loads started by the other
        // methods, is cleared before the new search starts.
        subscriptions.clear()
        val subscription = Observable.create<List<ContactItem>>({ emitter ->
            if (StringHelper.isNullOrEmpty(search)) {
                emitter.onNext(contactList)
                emitter.onCompleted()
                return@create
            }
            val result = ArrayList<ContactItem>()
            // Matching is a case-sensitive substring test, on email first and then on name. For
            // the search "bo", an email of "bob@x" matches, and continue stops the name check from
            // adding the same item twice.
            for (contactItem in contactList) {
                if (!StringHelper.isNullOrEmpty(contactItem.email)) {
                    if (contactItem.email.contains(search!!)) {
                        result.add(contactItem)
                        continue
                    }
                }
                if (!StringHelper.isNullOrEmpty(contactItem.name)) {
                    if (contactItem.name.contains(search!!)) {
                        result.add(contactItem)
                    }
                }
            }
            emitter.onNext(result)
            emitter.onCompleted()

        }, Emitter.BackpressureMode.LATEST)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe({ filterResult -> view.showFilteredMembers(filterResult) }) { throwable ->

                throwable.printStackTrace()
            }
        subscriptions.add(subscription)
    }

}
