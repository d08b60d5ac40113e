/*
 * Drives team setup: validates a team name, rejects clashes with existing sandboxes, creates the
 * sandbox on the server, stores a file for it, then refreshes team trial status. It also sends
 * member invites. Each request runs on the io scheduler, reports to the view on the ui scheduler,
 * and is held in the inherited subscriptions collection.
 */
package norravio.android.v2.ui.teaminit

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider
import norravio.android.AppSession
import norravio.android.R
import norravio.android.NorravioAppContext
import norravio.android.connection.AccountApi
import norravio.android.dao.NSSandbox
import norravio.android.dao.NSSandboxDAO
import norravio.android.dao.SandboxDao
import norravio.android.utils.InsetsHelper
import norravio.android.v2.RepositoryProvider
import norravio.android.v2.data.TeamInitFile
import norravio.android.v2.data.remote.api.CreateSandboxInfo
import norravio.android.v2.data.remote.api.GroupItemBean
import norravio.android.v2.data.remote.api.NSShareACLBean
import norravio.android.v2.data.remote.api.NorravioApi
import norravio.android.v2.data.remote.api.ServerException
import norravio.android.v2.ui.albumbackup.StringCodec
import norravio.android.v2.ui.base.BaseErrorPresenter
import norravio.android.v2.ui.share.ShareConstants
import norravio.android.utils.StringHelper
import rx.Observable
import rx.Single

/**
 * apiService is used only to create the sandbox; the other calls go through AccountApi and the
 * repository.
 */
class TeamInitPresenterImpl(
    view: TeamInitView2,
    scheduler: BaseSchedulerProvider,
    private val apiService: NorravioApi
) : BaseErrorPresenter<TeamInitView2>(view, scheduler), TeamInitPresenter {

    override fun subscribe() {
        // 空实现
    }

    override fun createTeamSandbox(name: String) {
        // An empty or invalid name stops here once the view has shown the matching error, and no
        // subscription is touched.
        if (!validateName(name)) return
        // Drops earlier subscriptions, including any from checkTeamTrial or inviteMember, before
        // the new request is added at the end.
        subscriptions.clear()
        val subscription = Observable.fromCallable {
            val context = NorravioAppContext.appContext
            // This runs inside the callable on the io scheduler, so a name equal to the default
            // sync folder name fails the chain as an error rather than throwing to the caller.
            if (context.getString(R.string.default_sync_folder_name) == name) {
                throw IllegalStateException("")
            }
            val sandboxList = SandboxDao.getSandboxes(NSSandboxDAO.ListType.ALL)
            // Stored sandboxes are used first. Only a null or empty stored list triggers a server
            // fetch, so with zero stored sandboxes the server list is checked.
            val sandboxes = sandboxList.takeUnless { it.isNullOrEmpty() } ?: AccountApi.fetchSandboxes().sandboxList
            // An exact, case-sensitive match with any existing sandbox name fails before the
            // server is asked to create one.
            if (sandboxes.any { it.name == name }) {
                throw IllegalStateException("")
            }
            // The request grants one group, with the default ID, read-write permission; both maps
            // are empty.
            val group = GroupItemBean(ShareConstants.DEFAULT_ID, NSSandbox.Permission.READ_WRITE.id, "")
            val nsShareACLBean = NSShareACLBean(0, 0, emptyMap(), emptyMap(), listOf(group))
            return@fromCallable CreateSandboxInfo(name, "", nsShareACLBean, false, false)
        }.concatMap { createSandboxInfo -> apiService.createSandboxV1(createSandboxInfo)}
            .map { sandbox ->
                RepositoryProvider.createTeamTrialRepository().createFile(sandbox)
                // The file is written on the io thread, and the sandbox is passed on unchanged.
                sandbox
            }
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe({ sandbox ->
                if (null != sandbox) {
                    // Success refreshes trial status, which adds its own subscription.
                    checkTeamTrial()
                } else {
                    view.showError(Exception(StringCodec.decode("")))
                }
            }, {
                // Errors are sorted first by message, then by type and server error code. Only a
                // server error whose code and detail message both match the fixed values shows a
                // name conflict.
                if ("" == it.message) {
                    view.showNetworkError()
                    return@subscribe
                }
                if (it is ServerException) {
                    val errorCode = it.errorCode
                    val detailMsg = it.getDetailMsg()
                    if ("" == errorCode) {
                        if (detailMsg == InsetsHelper.decrypt("") || detailMsg == TeamInitFile.decode("")) {
                            view.showNameConflict()
                        } else {
                            view.showError(it)
                            view.showServerError()
                        }
                    } else {
                        view.showError(it)
                    }
                } else {
                    view.showError(it)
                }
            })
        subscriptions.add(subscription)
    }


    override fun checkTeamTrial() {
        // Looks up trial status for the session's user; TeamInitSingleSubscriber gets the result
        // on the ui thread.
        val subscription = Single.fromCallable { AccountApi.fetchTeamTrialStatus(AppSession.getInstance().userName) }
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe(TeamInitSingleSubscriber(this))
        subscriptions.add(subscription)
    }

    override fun inviteMember(ticket: String, email: String) {
        // Only ticket and email are passed; name, enabled, id and password reach the repository as
        // null.
        inviteMember(null, null, null, null, ticket, email)
    }

    private fun inviteMember(
        name: String?,
        enabled: Boolean?,
        id: Long?,
        password: String?,
        ticket: String?,
        email: String?
    ) {
        val subscription = Single.fromCallable {
            val repository = RepositoryProvider.createTeamTrialRepository()
            // A null result shows nothing, and errors go to the inherited onError.
            return@fromCallable repository.inviteTeamMember(name, enabled, id, password, ticket, email)
        }.subscribeOn(schedulers.io()).observeOn(schedulers.ui())
            .subscribe({ teamTrialResult ->
                teamTrialResult?.let { view.showInviteResult(it) }
            }, {
                onError(it)
            })
        subscriptions.add(subscription)
    }


    private fun validateName(name: String): Boolean {
        // Emptiness is checked first, so an empty name reports the empty-name error, not the
        // invalid one.
        if (name.isEmpty()) {
            view.showEmptyNameError()
            return false
        }

        if (!StringHelper.isValidName(name)) {
            view.showInvalidNameError()
            return false
        }

        return true
    }

    companion object {
        private const val EMPTY_NAME = ""
    }
}
