/*
 * Runs the create-sandbox and upload-folder flows for a CreateSandboxView. Creating a sandbox and
 * measuring a folder both turn on the loading indicator, do their work on the io scheduler and
 * return to the ui scheduler to hide the indicator and show a SandboxInfo. Any failure goes to
 * onError, which hides the indicator and shows the error. Every request is held in one
 * CompositeSubscription, which unsubscribe clears.
 */
package norravio.android.v2.ui.sandbox

import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import com.chad.library.adapter.base.entity.MultiItemEntity
import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider
import norravio.android.NorravioAppContext
import norravio.android.dao.NorravioDirectory
import norravio.android.v2.data.remote.api.CreateSandboxInfo
import norravio.android.v2.data.remote.api.NSShareACLBean
import norravio.android.v2.data.remote.api.NorravioApi
import norravio.android.v2.ui.contacts.ContactEntity
import norravio.android.v2.ui.contacts.ContactItem
import rx.Observable
import rx.subscriptions.CompositeSubscription

/**
 * Drives the create-sandbox and upload-folder screens: creates the sandbox on the server (shared with the
 * chosen contacts, each with the permission picked for them) and measures a local folder before its upload.
 */
class SandboxPresenter(
    private val view: CreateSandboxView,
    private val api: NorravioApi,
    private val schedulers: BaseSchedulerProvider
) : CreateSandboxPresenter {

    /**
     * clear() unsubscribes every request but leaves the composite usable, so requests added after
     * unsubscribe still run.
     */
    private val subscriptions = CompositeSubscription()

    init {
        // The presenter hooks itself into the view while it is being built, so the caller never
        // has to call setPresenter.
        view.setPresenter(this)
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // Pending requests are cancelled, so their results no longer reach the view.
        subscriptions.clear()
    }

    override fun onError(error: Throwable) {
        view.setLoadingIndicator(false)
        view.showCreateError(error)
    }

    override fun createSandbox(name: String) {
        create(CreateSandboxInfo(name, false))
    }

    override fun createSandboxWithContacts(name: String, contacts: List<MultiItemEntity>) {
        // Maps each contact's address to its permission id. LinkedHashMap keeps the order of the
        // chosen list, and a later contact with the same key overwrites the earlier permission.
        val users = LinkedHashMap<String, Int>()
        for (contact in contacts) {
            // A ContactItem uses its email, or its name when the email is null or empty. A
            // ContactEntity uses its phone number, or its display name when the number is null.
            // Items of any other type are skipped.
            when (contact) {
                is ContactItem -> users[if (contact.email.isNullOrEmpty()) contact.name else contact.email] = contact.permission.id
                is ContactEntity -> users[contact.phoneNumber ?: contact.displayName] = contact.permission.id
            }
        }
        // Only the user map is filled in; the other ACL fields are zeros and empty collections.
        create(CreateSandboxInfo(name, null, NSShareACLBean(0, 0, users, emptyMap(), emptyList()), false, false))
    }

    override fun createSandboxFromUri(name: String, uri: Uri) {
        create(CreateSandboxInfo(name, false))
    }

    override fun uploadFile(uri: Uri) {
        view.setLoadingIndicator(true)
        // measure walks the whole folder tree, so it runs inside fromCallable on the io scheduler;
        // anything it throws reaches onError.
        subscriptions.add(Observable.fromCallable { measure(uri) }
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe({ info ->
                view.setLoadingIndicator(false)
                view.showSandbox(info)
            }, this::onError))
    }

    override fun uploadFileToDirectory(target: NorravioDirectory, name: String, uri: Uri) {
        view.finishActivity()
    }

    private fun create(info: CreateSandboxInfo) {
        view.setLoadingIndicator(true)
        subscriptions.add(api.createSandboxV1(info)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe({ sandbox ->
                view.setLoadingIndicator(false)
                // The new sandbox is shown with type 0 and with id 0 when the server returns no
                // id; the screen is closed right after.
                view.showSandbox(SandboxInfo(sandbox.name, 0, sandbox.sandboxId ?: 0L))
                view.finishActivity()
            }, this::onError))
    }

    /** The folder's name, how many files it holds (type) and their total size (id). */
    private fun measure(uri: Uri): SandboxInfo {
        // A file: URI is read directly from its path; any other URI is opened as a document tree.
        // A null path or a null tree throws, and uploadFile routes that to onError.
        val root = if (uri.scheme == "file") DocumentFile.fromFile(java.io.File(uri.path!!))
        else DocumentFile.fromTreeUri(NorravioAppContext.appContext, uri)!!
        var count = 0
        var size = 0L
        // Breadth-first walk over a queue. Example: a root holding a.txt (10 bytes) and sub/ with
        // b.txt (5 bytes) gives count 2 and size 15; folders themselves are not counted.
        val pending = ArrayDeque<DocumentFile>()
        pending.add(root)
        while (pending.isNotEmpty()) {
            val dir = pending.removeFirst()
            for (f in dir.listFiles()) {
                if (f.isDirectory) pending.add(f) else {
                    count++
                    size += f.length()
                }
            }
        }
        // A root with no name is reported with an empty name.
        return SandboxInfo(root.name ?: "", count, size)
    }
}
