/*
 * A screen where the user names a new sandbox and, when the share flag argument is true, also
 * builds a list of contacts, each with its own permission. Contacts are added in two ways: by
 * typing an email, which is checked against addedEmails and the signed-in user, or through
 * AddContactsActivity. That activity receives the current list as a sticky ContactListHolder, and
 * its result comes back as a sticky ContactMap in onContactsSelected. Tapping a contact opens a
 * permission bottom sheet, and the choice is reported through SandboxItemCallback. createSandbox
 * validates the name and passes it to the presenter, with the contacts on the share path, and the
 * presenter reports back through the view methods.
 */
package norravio.android.v2.ui.sandbox

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import norravio.android.AppSession
import norravio.android.R
import norravio.android.common.exceptions.ConnectionException
import norravio.android.common.exceptions.RequestException
import norravio.android.dao.NSSandbox
import norravio.android.fragment.MessageDialogFragment2
import norravio.android.utils.AccountHelper
import norravio.android.utils.StringHelper
import norravio.android.utils.ToastUtils
import norravio.android.v2.data.remote.api.ServerException
import norravio.android.v2.ui.base.BaseMessageFragment
import norravio.android.v2.ui.contacts.AddContactsActivity
import norravio.android.v2.ui.contacts.ContactItem
import norravio.android.v2.ui.contacts.ContactListHolder
import norravio.android.v2.ui.contacts.ContactMap
import norravio.android.v2.ui.contacts.ContactPermissionHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CreateSandboxFragment : BaseMessageFragment<CreateSandboxPresenter>(), CreateSandboxView {

    /**
     * Assigned in onViewCreated, so createSandbox must not run before the view exists or it
     * throws.
     */
    private lateinit var etName: EditText
    /**
     * Kept between openings of showPermissionDialog. Picking any option dismisses it and sets it
     * to null, so the next opening builds a new sheet.
     */
    private var contactPermissionDialog: BottomSheetDialog? = null
    /**
     * Stays null unless the share section is inflated. createSandbox relies on that to choose the
     * contacts path.
     */
    internal var contactsAdapter: SandboxPermissionAdapter? = null
    /**
     * The emails already in the list, used to reject duplicates typed by hand. onContactsSelected
     * replaces it with the keys of the incoming ContactMap.
     */
    private val addedEmails = HashSet<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_create_sandbox, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with unregister in onDestroyView. This is what lets onContactsSelected receive
        // the ContactMap posted for this screen.
        EventBus.getDefault().register(this)
        etName = view.findViewById(R.id.et_sandbox_name)
        etName.addTextChangedListener(SandboxNameWatcher(this))
        // The permission section is built only when the arguments hold the share flag as true.
        // Missing arguments or false leave contactsAdapter null and show the plain name screen.
        arguments?.getBoolean(SandboxFragmentFactory.IS_SHARE_SANDBOX, false)?.let { isCreateShareSandbox ->
            if (isCreateShareSandbox) {
                // 分享沙箱页面添加权限选择布局
                val permissionLayout = view.findViewById<ViewStub>(R.id.vs_set_permission)!!.inflate()
                // 联系人列表相关初始化
                val rvContacts = permissionLayout.findViewById<RecyclerView>(R.id.rv_contacts)!!.apply {
                    layoutManager = LinearLayoutManager(requireActivity(),
                        LinearLayoutManager.VERTICAL, false)
                    val dividerItemDecoration =
                        DividerItemDecoration(this@CreateSandboxFragment.context, LinearLayoutManager.VERTICAL)
                    ContextCompat.getDrawable(this@CreateSandboxFragment.context!!, R.drawable.divider_neutral_100)?.let(dividerItemDecoration::setDrawable)
                    // Turned off so the list does not run its own nested scrolling inside the page
                    // layout.
                    isNestedScrollingEnabled = false
                    addItemDecoration(dividerItemDecoration)
                }
                contactsAdapter = SandboxPermissionAdapter().also { adapter ->
                    adapter.bindToRecyclerView(rvContacts)
                    adapter.onItemClickListener =
                        BaseQuickAdapter.OnItemClickListener { _, _, position ->
                            val contact = adapter.getItem(position)
                            // Only ContactPermissionHolder rows carry a permission, so taps on
                            // other item types do nothing. The row position goes into the callback
                            // so the change applies to that row.
                            if (contact is ContactPermissionHolder) {
                                showPermissionDialog(contact.permission,
                                    SandboxItemCallback(contact, this, position))
                            }
                        }
                }
                permissionLayout.findViewById<ImageButton>(R.id.ibt_select_contacts)!!
                    .setOnClickListener {
                        if (activity == null) {
                            return@setOnClickListener
                        }
                        if (contactsAdapter != null) {
                            // Posted sticky so the list is still there when AddContactsActivity
                            // starts and subscribes after this call.
                            EventBus.getDefault().postSticky(ContactListHolder(contactsAdapter!!.data))
                        }
                        startActivity(AddContactsActivity.createIntent(requireActivity()))
                    }
                // 联系人输入区域相关初始化
                val etContract = permissionLayout.findViewById<EditText>(R.id.et_contracts_email)
                val tvAdd = permissionLayout.findViewById<TextView>(R.id.tv_add_contacts)
                etContract!!.addTextChangedListener(EmailTextWatcher(tvAdd))
                tvAdd!!.setOnClickListener {
                    val addedEmail = etContract!!.text.toString()
                    // Rejects an email already in the list, or one equal to the signed-in user's
                    // name. For example, typing your own account shows the "repeated" hint.
                    if (addedEmails.contains(addedEmail) || AppSession.getInstance().userName == addedEmail) {
                        ToastUtils.showToast(requireContext(), R.string.add_contacts_is_repeated_hint)
                    } else {
                        // The address must pass isValidSandboxName, which requires it to be
                        // non-empty, within the AccountHelper length bounds and accepted by
                        // StringHelper.isValidName.
                        if (isValidSandboxName(addedEmail)) {
                            val contact = ContactItem(null, -1, addedEmail, "", 0)
                            // Recorded before the row is added and the input cleared, so tapping
                            // again with the same text hits the duplicate branch.
                            addedEmails.add(addedEmail)
                            contactsAdapter!!.addData(contact)
                            etContract!!.text.clear()
                        } else {
                            ToastUtils.showToast(requireContext(), R.string.email_address_is_malformed)
                        }
                    }
                }
            }
        }
    }

    override fun showSandbox(sandbox: SandboxInfo) {
    }

    /**
     * The checks run in order (empty name, then the host activity's name rule, then the choice of
     * path), and the first failure shows a toast and stops.
     */
    fun createSandbox() {
        if (activity == null) {
            return
        }
        val sandboxName = etName.text.toString()
        if (StringHelper.isEmpty(sandboxName)) {
            ToastUtils.showToast(requireContext(), R.string.no_folder_name_toast)
            return
        }
        // The extra name rule applies only when the host is CreateSandboxActivity. Any other host
        // skips it.
        if (activity is CreateSandboxActivity) {
            if (!(activity as CreateSandboxActivity).isSandboxNameValid(sandboxName)) {
                ToastUtils.showToast(requireContext(), R.string.malformed_name)
                return
            }
        }
        // Takes the contacts path only when the share flag is true and the adapter exists. An
        // empty contact list still goes this way, and the return keeps the plain createSandbox
        // from also running.
        arguments?.getBoolean(SandboxFragmentFactory.IS_SHARE_SANDBOX, false)?.let { isCreateShareSandbox ->
            if (isCreateShareSandbox && contactsAdapter != null) { // 创建分享沙箱
                mPresenter.createSandboxWithContacts(sandboxName, contactsAdapter!!.data)
                return
            }
        }
        mPresenter.createSandbox(sandboxName)
    }

    override fun finishActivity() {
        // The presenter may call back after the fragment has detached. Returning early avoids
        // requireActivity throwing IllegalStateException.
        if (activity == null) {
            return;
        }
        requireActivity().finish()
    }

    override fun showAlreadyExists() {
        // Same detach guard as finishActivity, since requireContext would throw without a context.
        if (context == null) {
            return;
        }
        ToastUtils.showToast(requireContext(), R.string.create_sandbox_exist)
    }

    override fun showCreateError(e: Throwable) {
        if (context == null) {
            return
        }
        // Each error type maps to its own message. Any type not listed falls back to the generic
        // create-failed toast.
        when (e) {
            is ConnectionException -> ToastUtils.showMessage(requireContext(),
                requireContext().getString(R.string.all_connection_error))
            is RequestException -> ToastUtils.showRequestError(requireContext(), e)
            is ServerException -> {
                if ("" == e.errorCode) {
                    ToastUtils.showToast(requireContext(), R.string.admin_disable_share_out_of_team_hint)
                } else {
                    ToastUtils.showToast(requireContext(), R.string.create_failed_hint)
                }
            }
            else -> ToastUtils.showToast(requireContext(), R.string.create_failed_hint)
        }
    }

    override fun setLoadingIndicator(active: Boolean) {
    }

    /**
     * The checks run in order and the first failure decides. An empty string fails the first
     * check, before the length bounds are read.
     */
    private fun isValidSandboxName(name: String): Boolean {
        val isValid: Boolean
        if (TextUtils.isEmpty(name)) {
            isValid = false
        } else if (name.length < AccountHelper.MIN_NAME_LENGTH) {
            isValid = false
        } else if (name.length > AccountHelper.MAX_NAME_LENGTH) {
            isValid = false
        } else if (!StringHelper.isValidName(name)) {
            isValid = false
        } else {
            isValid = true
        }
        return isValid
    }

    /**
     * A new content view is built on every call. Each option reports a change only when it differs
     * from selectedPermission, so choosing the current permission again just closes the sheet.
     */
    private fun showPermissionDialog(selectedPermission: NSSandbox.Permission, callback: SandboxItemListener) {
        if (contactPermissionDialog == null && context != null) {
            contactPermissionDialog = BottomSheetDialog(requireContext(),
                R.style.CustomBottomSheetDialogTheme)
        }
        val dialogView = layoutInflater.inflate(R.layout.partial_contact_permission, null)
        // 管理权限
        dialogView.findViewById<View>(R.id.ll_manage)!!.setOnClickListener {
            if (selectedPermission != NSSandbox.Permission.MANAGE) {
                callback.onPermissionChanged(NSSandbox.Permission.MANAGE)
            }
            contactPermissionDialog?.dismiss()
            contactPermissionDialog = null
        }
        // 读写权限
        dialogView.findViewById<View>(R.id.ll_read_write)!!.setOnClickListener {
            if (selectedPermission != NSSandbox.Permission.READ_WRITE) {
                callback.onPermissionChanged(NSSandbox.Permission.READ_WRITE)
            }
            contactPermissionDialog?.dismiss()
            contactPermissionDialog = null

        }
        // 上传权限
        dialogView.findViewById<View>(R.id.ll_write_only)!!.setOnClickListener {
            if (selectedPermission != NSSandbox.Permission.WRITE_ONLY) {
                callback.onPermissionChanged(NSSandbox.Permission.WRITE_ONLY)
            }
            contactPermissionDialog?.dismiss()
            contactPermissionDialog = null
        }
        // 仅阅读
        dialogView.findViewById<View>(R.id.ll_read_only)!!.setOnClickListener {
            if (selectedPermission != NSSandbox.Permission.READ_ONLY) {
                callback.onPermissionChanged(NSSandbox.Permission.READ_ONLY)
            }
            contactPermissionDialog?.dismiss()
            contactPermissionDialog = null
        }
        // 仅预览
        dialogView.findViewById<View>(R.id.ll_preview_only)!!.setOnClickListener {
            if (selectedPermission != NSSandbox.Permission.PREVIEW_ONLY) {
                callback.onPermissionChanged(NSSandbox.Permission.PREVIEW_ONLY)
            }
            contactPermissionDialog?.dismiss()
            contactPermissionDialog = null
        }
        // 移除联系人
        dialogView.findViewById<View>(R.id.ll_remove_contact)!!.setOnClickListener {
            // Removal asks for confirmation first. callback.onRemoved runs from the dialog's
            // listener, not directly from this tap.
            showRemoveContactDialog(callback)
            contactPermissionDialog?.dismiss()
            contactPermissionDialog = null
        }

        contactPermissionDialog!!.setContentView(dialogView)
        contactPermissionDialog!!.show()
    }

    private fun showRemoveContactDialog(callback: SandboxItemListener) {
        val dialog = MessageDialogFragment2.newInstance(getString(R.string.remove_contact_title),
            getString(R.string.remove_contact_content), true, true,
            getString(R.string.remove), getString(R.string.cancel),
            R.color.colorError, R.color.colorSecondary)
        dialog.setListener {
            callback.onRemoved()
        }.show(requireFragmentManager(), "")
    }

    /**
     * sticky = true delivers a ContactMap posted before this fragment registered, such as while
     * AddContactsActivity was on top. Removing it right away stops it being delivered again at the
     * next registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onContactsSelected(contactMap: ContactMap) {
        EventBus.getDefault().removeStickyEvent(contactMap)
        contactsAdapter?.let {
            // The adapter's rows are replaced with the map's values, and addedEmails is rebuilt
            // from its keys, so later duplicate checks use the same emails as the list.
            it.setNewData(ArrayList(contactMap.items.values))
            addedEmails.clear()
            addedEmails.addAll(contactMap.items.keys)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Balances the register call in onViewCreated, so a destroyed view no longer receives
        // events.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        private const val ARG_SHARE_SANDBOX = ""
        private const val ARG_UPLOAD_TARGET = ""

        /**
         * Gives other code in the module the fragment's adapter, which is null when not on the
         * share screen.
         */
        internal fun getContactsAdapter(fragment: CreateSandboxFragment): SandboxPermissionAdapter? {
            return fragment.contactsAdapter
        }
    }
}
